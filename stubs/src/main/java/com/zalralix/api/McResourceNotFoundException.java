// Stand-in for the platform's exception of a missing resource.
package com.zalralix.api;

public class McResourceNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public McResourceNotFoundException(String message) {
		super(message);
	}

	public McResourceNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
}
