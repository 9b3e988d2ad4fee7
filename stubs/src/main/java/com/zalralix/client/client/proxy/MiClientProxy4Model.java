// Stand-in for the platform's client proxy as the client's models see it.
package com.zalralix.client.client.proxy;

import com.zalralix.api.MiClientContext;
import com.zalralix.api.MiClientRequest;
import com.zalralix.api.callbacks.MiCallbackHandler;
import com.zalralix.api.credentials.MiUserCredentials;
import com.zalralix.client.window.proxy.MiWindowProxy4Model;
import com.zalralix.coupling.protocol.client.request.McClientModelRequest;
import com.zalralix.coupling.protocol.client.request.MiClientModelRequest;
import com.zalralix.coupling.protocol.client.response.MiClientCouplingResponse;
import com.zalralix.coupling.protocol.window.request.MiWindowModelRequest;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiWrap;
import com.zalralix.util.typesafe.MiSet;

public interface MiClientProxy4Model {

	void setCredentials(MiUserCredentials newCredentials) throws Exception;

	<T> T executeRequest(MiClientRequest<T> request) throws Exception;

	MiClientContext applyLoginRules(MiSet<MiKey> loginRules) throws Exception;

	MiWrap<MiWindowProxy4Model> getWindowProxy4Model();

	void createRequest(McClientModelRequest clientRequest, MiIdentifier windowId, MiWrap<MiWindowModelRequest> windowRequest);

	void createMenuRequest(McClientModelRequest clientRequest, MiIdentifier windowId, MiKey menuSpec);

	void createAllEnumerationsRequest(McClientModelRequest clientRequest);

	MiClientCouplingResponse processClientRequest(MiClientModelRequest clientRequest, MiCallbackHandler callback);
}
