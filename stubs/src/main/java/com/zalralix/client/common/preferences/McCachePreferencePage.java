// Stand-in for the platform's client cache preferences.
package com.zalralix.client.common.preferences;

public final class McCachePreferencePage {

	private static volatile boolean clientCachingEnabled = true;
	private static volatile boolean clientMemoryCachingEnabled = true;
	private static volatile boolean clientCachingUnhealthy = false;

	private McCachePreferencePage() {
	}

	public static boolean isClientCachingEnabled() {
		return clientCachingEnabled;
	}

	public static void setClientCachingEnabled(boolean enabled) {
		clientCachingEnabled = enabled;
	}

	public static boolean isClientMemoryCachingEnabled() {
		return clientMemoryCachingEnabled;
	}

	public static synchronized boolean getClientCachingUnhealthyAndClear() {
		final boolean unhealthy = clientCachingUnhealthy;
		clientCachingUnhealthy = false;
		return unhealthy;
	}

	public static synchronized void setClientCachingUnhealthy(boolean unhealthy) {
		clientCachingUnhealthy = unhealthy;
	}
}
