/*
 * Holds one shared factory instance, and createWindowProxy hands every caller the same
 * McWindowProxy singleton instead of building a new window proxy.
 */
package com.zalralix.server.proxy.window.local;

import com.zalralix.client.window.proxy.MiWindowProxy4Client;
import com.zalralix.client.window.proxy.MiWindowProxyFactory;
import com.zalralix.server.proxy.window.local.proxy.McWindowProxy;

public final class McWindowProxyFactory implements MiWindowProxyFactory {

	private static final MiWindowProxyFactory instance = new McWindowProxyFactory();

	private McWindowProxyFactory() {}

	public static MiWindowProxyFactory getInstance() {
		return instance;
	}

	@Override
	public MiWindowProxy4Client createWindowProxy() {
		// Repeated calls return one shared proxy object.
		return McWindowProxy.getInstance();
	}

}
