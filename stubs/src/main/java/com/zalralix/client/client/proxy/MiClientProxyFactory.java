// Stand-in for the platform's factory of client proxies.
package com.zalralix.client.client.proxy;

import com.zalralix.api.connection.McServerConnectionInfo;
import com.zalralix.api.security.McZalralixUserPrincipal;
import com.zalralix.coupling.handshake.McHandshakeResponse;

public interface MiClientProxyFactory {

	MiClientProxy4Main createClientProxy(McServerConnectionInfo connectionInfo, McHandshakeResponse handshakeResponse, MiRestartCallback restartCallback);

	interface MiRestartCallback {

		void restart(McServerConnectionInfo connectionInfo, McZalralixUserPrincipal newUserPrincipal, Runnable onDone);
	}
}
