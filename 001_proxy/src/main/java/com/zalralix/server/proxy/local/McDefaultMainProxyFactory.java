/*
 * Gives callers one place to reach the local proxy factories for clients, windows, workspaces,
 * panes and fields; each getter simply returns the result of that factory's static getInstance,
 * with no state kept here.
 */
package com.zalralix.server.proxy.local;

import com.zalralix.client.client.proxy.MiClientProxyFactory;
import com.zalralix.client.field.proxy.MiFieldProxyFactory;
import com.zalralix.client.main.proxy.MiMainProxyFactory;
import com.zalralix.client.pane.proxy.MiPaneProxyFactory;
import com.zalralix.client.window.proxy.MiWindowProxyFactory;
import com.zalralix.client.workspace.proxy.MiWorkspaceProxyFactory;
import com.zalralix.server.proxy.client.local.McClientProxyFactory;
import com.zalralix.server.proxy.field.local.McFieldProxyFactory;
import com.zalralix.server.proxy.pane.local.McPaneProxyFactory;
import com.zalralix.server.proxy.window.local.McWindowProxyFactory;
import com.zalralix.server.proxy.workspace.local.McWorkspaceProxyFactory;

public class McDefaultMainProxyFactory implements MiMainProxyFactory {

	/**
	 * No factory is built in this class, so calling a getter twice hands back whatever getInstance
	 * returns each time, for example the one stored McPaneProxyFactory object for panes.
	 */
	public MiClientProxyFactory getClientProxyFactory() {
		return McClientProxyFactory.getInstance();
	}

	@Override
	public MiWindowProxyFactory getWindowProxyFactory() {
		return McWindowProxyFactory.getInstance();
	}

	@Override
	public MiWorkspaceProxyFactory getWorkspaceProxyFactory() {
		return McWorkspaceProxyFactory.getInstance();
	}

	@Override
	public MiPaneProxyFactory getPaneProxyFactory() {
		return McPaneProxyFactory.getInstance();
	}

	@Override
	public MiFieldProxyFactory getFieldProxyFactory() {
		return McFieldProxyFactory.getInstance();
	}
}
