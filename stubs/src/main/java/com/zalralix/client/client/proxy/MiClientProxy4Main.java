// Stand-in for the platform's client proxy as the client's main program sees it.
package com.zalralix.client.client.proxy;

import com.zalralix.api.MiClientContext;
import com.zalralix.api.cache.MiCacheHandler;
import com.zalralix.api.cache.MiResourceCache;
import com.zalralix.api.callbacks.MiCallbackHandler;
import com.zalralix.api.connection.McServerConnectionInfo;
import com.zalralix.api.security.McZalralixPrincipal;
import com.zalralix.api.security.McZalralixUserPrincipal;
import com.zalralix.coupling.MiCouplingService;
import com.zalralix.coupling.protocol.client.response.MiClientCouplingResponse;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.MiWrap;
import com.zalralix.util.typesafe.MiSet;

import java.io.IOException;

public interface MiClientProxy4Main {

	void setLoginCallbackHandler(MiCallbackHandler loginCallbackHandler);

	MiCouplingService connect() throws IOException;

	void login(McZalralixPrincipal initialZalralixPrincipal, MiSet<MiKey> loginRules);

	void updateClientConfigurationData();

	MiCacheHandler getClientCacheHandler();

	void disconnect(boolean disposeContext);

	MiOpt<MiClientContext> getClientContext();

	McServerConnectionInfo getServerConnectionInfo();

	MiOpt<McZalralixUserPrincipal> getZalralixUserPrincipal();

	MiWrap<MiClientProxy4Model> getClientProxy4Model();

	void setPrincipalForSpy(McZalralixPrincipal initialZalralixPrincipal);

	void registerResponse(MiClientCouplingResponse response, MiResourceCache cache);
}
