// Stand-in for the platform's handshake answer: what the server says about itself.
package com.zalralix.coupling.handshake;

import java.io.Serializable;

public final class McHandshakeResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String serverName;
	private final String bindingName;

	public McHandshakeResponse(String serverName, String bindingName) {
		this.serverName = serverName;
		this.bindingName = bindingName;
	}

	public String getBindingName() {
		return bindingName;
	}

	@Override
	public String toString() {
		return serverName + ", coupling service '" + bindingName + "'";
	}
}
