/*
 * Hands out pane proxies; createPaneProxy returns the one shared McPaneProxy on every call instead
 * of building a new proxy.
 */
package com.zalralix.server.proxy.pane.local;

import com.zalralix.client.pane.proxy.MiPaneProxy4Workspace;
import com.zalralix.client.pane.proxy.MiPaneProxyFactory;

public final class McPaneProxyFactory implements MiPaneProxyFactory {

	private final static MiPaneProxyFactory instance = new McPaneProxyFactory();

	private McPaneProxyFactory() {}

	public static MiPaneProxyFactory getInstance() {
		return instance;
	}

	@Override
	public MiPaneProxy4Workspace createPaneProxy() {
		return McPaneProxy.getInstance();
	}
}
