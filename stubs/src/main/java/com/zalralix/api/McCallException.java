// Stand-in for the platform's checked exception of a failed server call.
package com.zalralix.api;

import com.zalralix.api.messages.McMsg;
import com.zalralix.api.messages.MiMsg;

public class McCallException extends Exception {

	private static final long serialVersionUID = 1L;

	public McCallException(String message) {
		super(message);
	}

	public MiMsg getMsg() {
		return McMsg.msg(getMessage());
	}

	public boolean showStackTrace() {
		return false;
	}
}
