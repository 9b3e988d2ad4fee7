// Stand-in for the platform's factory of all client proxy factories.
package com.zalralix.client.main.proxy;

import com.zalralix.client.client.proxy.MiClientProxyFactory;
import com.zalralix.client.field.proxy.MiFieldProxyFactory;
import com.zalralix.client.pane.proxy.MiPaneProxyFactory;
import com.zalralix.client.window.proxy.MiWindowProxyFactory;
import com.zalralix.client.workspace.proxy.MiWorkspaceProxyFactory;

public interface MiMainProxyFactory {

	MiClientProxyFactory getClientProxyFactory();

	MiWindowProxyFactory getWindowProxyFactory();

	MiWorkspaceProxyFactory getWorkspaceProxyFactory();

	MiPaneProxyFactory getPaneProxyFactory();

	MiFieldProxyFactory getFieldProxyFactory();
}
