// Stand-in for the platform's process-wide client coupling (what only the server can do).
package com.zalralix.coupling.client;

import com.zalralix.api.McCallException;
import com.zalralix.api.MiClientContext;
import com.zalralix.api.cache.MiClientConfigurationData;
import com.zalralix.api.credentials.MiUserCredentials;
import com.zalralix.api.mailbox.MiMessage;
import com.zalralix.api.workspace.request.MiWorkspaceDataRequest;
import com.zalralix.api.workspace.response.MiWorkspaceDataResponse;
import com.zalralix.coupling.protocol.client.MiClientCoupling;
import com.zalralix.util.McFileResource;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.errorhandling.McError;
import com.zalralix.util.typesafe.MiList;
import com.zalralix.util.typesafe.MiSet;

public class McClientCoupling implements MiClientCoupling {
	private static volatile MiClientCoupling current;

	public McClientCoupling(boolean withServer) {
		if(withServer)
			throw McError.createNotSupported("Only the server sets a client coupling with server");
	}

	public static boolean isDefined() {
		return current != null;
	}

	public static MiClientCoupling get() {
		final MiClientCoupling coupling = current;
		if(coupling == null)
			throw McError.create("No client coupling defined");
		return coupling;
	}

	public static void set(MiClientCoupling coupling) {
		current = coupling;
	}

	@Override
	public MiClientContext login(MiClientContext context, MiSet<MiKey> loginRules, boolean initial) throws McCallException {
		throw McError.createNotSupported("Login needs the server");
	}

	@Override
	public void reconnect(MiClientContext context, MiOpt<MiUserCredentials> credentials) throws McCallException {
		throw McError.createNotSupported("Reconnect needs the server");
	}

	@Override
	public MiList<McFileResource> getIcons() throws McCallException {
		throw McError.createNotSupported("Icons come from the server");
	}

	@Override
	public MiClientConfigurationData getClientConfigurationData() throws McCallException {
		throw McError.createNotSupported("The client configuration comes from the server");
	}

	@Override
	public MiWorkspaceDataResponse executeDataRequest(MiClientContext context, MiWorkspaceDataRequest request) throws McCallException {
		throw McError.createNotSupported("Workspace data comes from the server");
	}

	@Override
	public MiList<MiMessage> takeMailboxMessages(MiClientContext context) throws McCallException {
		throw McError.createNotSupported("Mailbox messages come from the server");
	}
}
