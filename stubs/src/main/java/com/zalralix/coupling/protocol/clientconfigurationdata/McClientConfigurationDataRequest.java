// Stand-in for the platform's request for the client configuration data.
package com.zalralix.coupling.protocol.clientconfigurationdata;

import com.zalralix.api.MiClientContext;
import com.zalralix.api.MiClientRequest;
import com.zalralix.api.cache.McClientConfigurationData;
import com.zalralix.api.cache.MiClientConfigurationData;
import com.zalralix.coupling.protocol.workspace.response.McPaneSpecResponse;
import com.zalralix.util.McFileResource;

import java.util.TimeZone;

import org.joda.time.DateTimeZone;

public class McClientConfigurationDataRequest implements MiClientRequest<MiClientConfigurationData> {
	private static final long serialVersionUID = 1L;

	@Override
	public MiClientConfigurationData execute(MiClientContext context) throws Exception {
		final McFileResource resource = McPaneSpecResponse.fetch(McClientConfigurationData.CONFIGURATION, McFileResource.MeType.MCIL);
		final TimeZone serverTimeZone = context.getEnvironment().getEnvironment("system.timezone").getValue(TimeZone.class);
		return new McClientConfigurationData(resource, DateTimeZone.forTimeZone(serverTimeZone));
	}

	@Override
	public String getRequestDescription() {
		return "client configuration data";
	}
}
