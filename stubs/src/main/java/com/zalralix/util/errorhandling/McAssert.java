// Stand-in for the platform's assertions.
package com.zalralix.util.errorhandling;

import com.zalralix.util.MiOpt;

public final class McAssert {
	private McAssert() {
	}

	public static void assertNotNull(Object value, String message) {
		if (value == null) throw McError.create(message);
	}

	public static void assertDefined(MiOpt<?> opt, String message) {
		if (opt == null || opt.isNone()) throw McError.create(message);
	}

	public static void assertTrue(boolean condition, String message) {
		if (!condition) throw McError.create(message);
	}
}
