// Stand-in for the platform's factory of workspace proxies.
package com.zalralix.client.workspace.proxy;

public interface MiWorkspaceProxyFactory {

	MiWorkspaceProxy4Window createWorkspaceProxy();
}
