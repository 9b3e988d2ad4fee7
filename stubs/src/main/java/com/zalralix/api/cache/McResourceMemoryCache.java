// Stand-in for the platform's in-memory resource cache; only its factory is used.
package com.zalralix.api.cache;

public final class McResourceMemoryCache {
	private McResourceMemoryCache() {}

	public static final class McFactory {
		public static final McFactory INSTANCE = new McFactory();

		private McFactory() {}
	}
}
