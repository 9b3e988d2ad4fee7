// Stand-in for the platform's request for a workspace's spec.
package com.zalralix.coupling.protocol.workspace.request;

import com.zalralix.api.workspace.request.MiWorkspaceRequest;
import com.zalralix.util.MiKey;

public class McWorkspaceSpecRequest implements MiWorkspaceRequest {
	private static final long serialVersionUID = 1L;

	private final MiKey workspaceName;

	public McWorkspaceSpecRequest(MiKey workspaceName) {
		this.workspaceName = workspaceName;
	}

	public MiKey getWorkspaceName() {
		return workspaceName;
	}

	@Override
	public String toString() {
		return "workspace spec request " + workspaceName;
	}
}
