// Stand-in for the platform's callbacks, here the error callback.
package com.zalralix.api.callbacks;

import com.zalralix.api.messages.MiMsg;
import com.zalralix.util.MiOpt;

import java.io.Serializable;

public abstract class McCallbackMethod<T> implements MiCallbackMethod<T>, Serializable {
	private static final long serialVersionUID = 1L;

	public static class McErrorCallback extends McCallbackMethod<Void> {

		private final MiMsg msg;
		private final MiOpt<Throwable> cause;

		public McErrorCallback(MiMsg msg, MiOpt<Throwable> cause) {
			this.msg = msg;
			this.cause = cause;
		}

		@Override
		public String toString() {
			return "McErrorCallback[" + msg + (cause.isDefined() ? ", cause " + cause.get() : "") + "]";
		}
	}
}
