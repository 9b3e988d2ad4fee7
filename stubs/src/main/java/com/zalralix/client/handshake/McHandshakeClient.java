// Stand-in for the platform's handshake client: asks the server at a connection's address and port who it is.
package com.zalralix.client.handshake;

import com.zalralix.api.connection.McServerConnectionInfo;
import com.zalralix.coupling.handshake.McHandshakeResponse;
import com.zalralix.coupling.rmi.MiRmiCouplingService;

import java.io.IOException;
import java.rmi.NotBoundException;
import java.rmi.registry.LocateRegistry;

public final class McHandshakeClient {

	private McHandshakeClient() {
	}

	public static McHandshakeResponse createHandshakeResponse(McServerConnectionInfo info) throws IOException {
		try {
			return ((MiRmiCouplingService) LocateRegistry.getRegistry(info.getServerAddress().asString(), info.getServerPort())
					.lookup(MiRmiCouplingService.HANDSHAKE)).handshake();
		} catch (NotBoundException e) {
			throw new IOException("No handshake at " + info.getServerAddress() + ":" + info.getServerPort(), e);
		}
	}
}
