// Stand-in for the platform's reconnect request (may switch the user).
package com.zalralix.coupling.protocol.credentials;

import com.zalralix.api.MiClientContext;
import com.zalralix.api.MiClientRequest;
import com.zalralix.api.credentials.MiUserCredentials;
import com.zalralix.coupling.client.McClientCoupling;
import com.zalralix.util.MiOpt;

public class McReconnectRequest implements MiClientRequest<Void> {
	private static final long serialVersionUID = 1L;

	private final MiOpt<MiUserCredentials> credentials;

	public McReconnectRequest(MiOpt<MiUserCredentials> credentials) {
		this.credentials = credentials;
	}

	@Override
	public Void execute(MiClientContext context) throws Exception {
		McClientCoupling.get().reconnect(context, credentials);
		return null;
	}

	@Override
	public String getRequestDescription() {
		return "reconnect" + (credentials.isDefined() ? " as " + credentials.get().getUserName() : "");
	}
}
