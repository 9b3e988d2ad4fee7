// Stand-in for the platform's container spec: the container's spec file.
package com.zalralix.coupling.protocol.workspace.response;

import com.zalralix.api.container.MiContainerSpec;
import com.zalralix.util.McFileResource;

public class McContainerSpec implements MiContainerSpec {
	private static final long serialVersionUID = 1L;

	private final McFileResource resource;

	public McContainerSpec(McFileResource resource) {
		this.resource = resource;
	}

	@Override
	public McFileResource getResource() {
		return resource;
	}

	@Override
	public String toString() {
		return "spec " + resource.getKey();
	}
}
