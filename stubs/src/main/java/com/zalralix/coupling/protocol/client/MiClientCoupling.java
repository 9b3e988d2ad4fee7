// Stand-in for the platform's client coupling: what only the server can do.
package com.zalralix.coupling.protocol.client;

import com.zalralix.api.McCallException;
import com.zalralix.api.MiClientContext;
import com.zalralix.api.cache.MiClientConfigurationData;
import com.zalralix.api.credentials.MiUserCredentials;
import com.zalralix.api.mailbox.MiMessage;
import com.zalralix.api.workspace.request.MiWorkspaceDataRequest;
import com.zalralix.api.workspace.response.MiWorkspaceDataResponse;
import com.zalralix.util.McFileResource;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.typesafe.MiList;
import com.zalralix.util.typesafe.MiSet;

public interface MiClientCoupling {
	MiClientContext login(MiClientContext context, MiSet<MiKey> loginRules, boolean initial) throws McCallException;

	void reconnect(MiClientContext context, MiOpt<MiUserCredentials> credentials) throws McCallException;

	MiList<McFileResource> getIcons() throws McCallException;

	MiClientConfigurationData getClientConfigurationData() throws McCallException;

	MiWorkspaceDataResponse executeDataRequest(MiClientContext context, MiWorkspaceDataRequest request) throws McCallException;

	MiList<MiMessage> takeMailboxMessages(MiClientContext context) throws McCallException;
}
