// Stand-in for the platform's request for the client configuration data.
package com.zalralix.coupling.protocol.clientconfigurationdata;

import com.zalralix.api.MiClientContext;
import com.zalralix.api.MiClientRequest;
import com.zalralix.api.cache.MiClientConfigurationData;
import com.zalralix.coupling.client.McClientCoupling;

public class McClientConfigurationDataRequest implements MiClientRequest<MiClientConfigurationData> {
	private static final long serialVersionUID = 1L;

	@Override
	public MiClientConfigurationData execute(MiClientContext context) throws Exception {
		return McClientCoupling.get().getClientConfigurationData();
	}

	@Override
	public String getRequestDescription() {
		return "client configuration data";
	}
}
