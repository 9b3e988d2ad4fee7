// Stand-in for the platform's key namespace helper.
package com.zalralix.util;

public final class McNamespace {
	private McNamespace() {
	}

	public static MiKey normalize(MiKey key) {
		return McKey.key(key.asCanonical());
	}
}
