// Stand-in for the platform's holder of the client context current on a thread.
package com.zalralix.api;

import java.security.PrivilegedAction;
import java.security.PrivilegedExceptionAction;

public final class McClientContextManager {

	private static final ThreadLocal<MiClientContext> CURRENT = new ThreadLocal<>();

	private McClientContextManager() {}

	public static <T> T runInContext(MiClientContext ctx, PrivilegedAction<T> action) {
		final MiClientContext previous = CURRENT.get();
		CURRENT.set(ctx);
		try {
			return action.run();
		} finally {
			CURRENT.set(previous);
		}
	}

	public static <T> T runInContext(MiClientContext ctx, PrivilegedExceptionAction<T> action) throws Exception {
		final MiClientContext previous = CURRENT.get();
		CURRENT.set(ctx);
		try {
			return action.run();
		} finally {
			CURRENT.set(previous);
		}
	}
}
