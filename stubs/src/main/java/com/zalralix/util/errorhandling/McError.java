// Stand-in for the platform's unchecked error.
package com.zalralix.util.errorhandling;

import java.io.IOException;

public class McError extends RuntimeException {
	public static final String INTERNAL_ERROR = "An internal error occurred";

	protected McError(String message, Throwable cause) {
		super(message, cause);
	}

	public static McError create(Throwable cause) {
		return cause instanceof McError ? (McError) cause : new McError(String.valueOf(cause), cause);
	}

	public static McError create(String message, Throwable cause) {
		return new McError(message, cause);
	}

	public static McError create(String message) {
		return new McError(message, null);
	}

	public static McError createNetworkException(IOException cause) {
		return new McError("Network error: " + cause.getMessage(), cause);
	}

	public static McError createNotSupported(String message) {
		return new McError("Not supported: " + message, null);
	}

	public static McError createNotYetImplemented() {
		return new McError("Not yet implemented", null);
	}

	public String getDisplayMessage() {
		return getMessage();
	}
}
