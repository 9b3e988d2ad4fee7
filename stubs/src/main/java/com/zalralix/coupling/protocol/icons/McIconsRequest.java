// Stand-in for the platform's request for the server's icons.
package com.zalralix.coupling.protocol.icons;

import com.zalralix.api.MiClientContext;
import com.zalralix.api.MiClientRequest;
import com.zalralix.coupling.client.McClientCoupling;
import com.zalralix.util.McFileResource;
import com.zalralix.util.typesafe.MiList;

public class McIconsRequest implements MiClientRequest<MiList<McFileResource>> {
	private static final long serialVersionUID = 1L;

	@Override
	public MiList<McFileResource> execute(MiClientContext context) throws Exception {
		return McClientCoupling.get().getIcons();
	}

	@Override
	public String getRequestDescription() {
		return "icons";
	}
}
