// Stand-in for the platform's callbacks, here the error callback.
package com.zalralix.api.callbacks;

import com.zalralix.api.messages.MiMsg;
import com.zalralix.util.MiOpt;

public abstract class McCallbackMethod<T> implements MiCallbackMethod<T> {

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
