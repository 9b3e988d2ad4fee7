/*
 * Holds one shared factory whose createWorkspaceProxy returns the McWorkspaceProxy singleton, so
 * all callers receive the same workspace proxy.
 */
package com.zalralix.server.proxy.workspace.local;

import com.zalralix.client.workspace.proxy.MiWorkspaceProxy4Window;
import com.zalralix.client.workspace.proxy.MiWorkspaceProxyFactory;

public final class McWorkspaceProxyFactory implements MiWorkspaceProxyFactory {
	// Instance
	private static final MiWorkspaceProxyFactory instance = new McWorkspaceProxyFactory();

	private McWorkspaceProxyFactory() {
	}

	public static MiWorkspaceProxyFactory getInstance() {
		return instance;
	}
	@Override
	public MiWorkspaceProxy4Window createWorkspaceProxy() {
		// No new proxy is built on each call.
		return McWorkspaceProxy.getInstance();
	}
}
