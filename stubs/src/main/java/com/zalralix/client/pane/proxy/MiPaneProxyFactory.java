// Stand-in for the platform's factory of pane proxies.
package com.zalralix.client.pane.proxy;

public interface MiPaneProxyFactory {

	MiPaneProxy4Workspace createPaneProxy();
}
