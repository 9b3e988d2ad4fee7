// Stand-in for the platform's exception of an interrupted server call.
package com.zalralix.api;

public class McInterruptedException extends McCallException {

	private static final long serialVersionUID = 1L;

	public McInterruptedException(String message) {
		super(message);
	}
}
