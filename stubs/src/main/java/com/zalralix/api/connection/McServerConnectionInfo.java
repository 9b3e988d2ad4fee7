// Stand-in for the platform's server connection settings.
package com.zalralix.api.connection;

import com.zalralix.util.MiKey;

public class McServerConnectionInfo {

	private final MiKey connectMethod;
	private final MiKey serverAddress;
	private final int serverPort;

	public McServerConnectionInfo(MiKey connectMethod, MiKey serverAddress, int serverPort) {
		this.connectMethod = connectMethod;
		this.serverAddress = serverAddress;
		this.serverPort = serverPort;
	}

	public MiKey getConnectMethod() {
		return connectMethod;
	}

	public MiKey getServerAddress() {
		return serverAddress;
	}

	public int getServerPort() {
		return serverPort;
	}

	@Override
	public String toString() {
		return connectMethod + "://" + serverAddress + ":" + serverPort;
	}
}
