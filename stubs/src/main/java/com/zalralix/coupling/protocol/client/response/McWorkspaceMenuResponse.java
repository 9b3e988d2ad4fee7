// Stand-in for the platform's workspace menu response: the menu spec file.
package com.zalralix.coupling.protocol.client.response;

import com.zalralix.util.McFileResource;
import com.zalralix.util.McOpt;
import com.zalralix.util.MiOpt;

public class McWorkspaceMenuResponse implements MiWorkspaceMenuResponse {
	private static final long serialVersionUID = 1L;

	private final McFileResource menuSpec;

	public McWorkspaceMenuResponse(McFileResource menuSpec) {
		this.menuSpec = menuSpec;
	}

	@Override
	public MiOpt<McFileResource> getMenuSpec() {
		return McOpt.opt(menuSpec);
	}

	@Override
	public String toString() {
		return "menu " + menuSpec.getKey();
	}
}
