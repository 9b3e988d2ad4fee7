// Stand-in for the platform's workspace data request.
package com.zalralix.coupling.protocol.workspace.request;

import com.zalralix.api.pane.request.MiPaneDataRequest;
import com.zalralix.api.workspace.request.MiWorkspaceDataRequest;
import com.zalralix.api.workspace.request.MiWorkspaceRequestTree;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiKey;
import com.zalralix.util.typesafe.MiSet;

public class McWorkspaceDataRequest implements MiWorkspaceDataRequest {
	private static final long serialVersionUID = 1L;

	private final MiKey workspaceName;
	private final MiIdentifier workspacePaneId;
	private final MiPaneDataRequest paneDataRequest;
	private final MiWorkspaceRequestTree requestTree;
	private final MiSet<MiKey> loginRules;

	public McWorkspaceDataRequest(MiKey workspaceName, MiIdentifier workspacePaneId, MiPaneDataRequest paneDataRequest,
			MiWorkspaceRequestTree requestTree, MiSet<MiKey> loginRules) {
		this.workspaceName = workspaceName;
		this.workspacePaneId = workspacePaneId;
		this.paneDataRequest = paneDataRequest;
		this.requestTree = requestTree;
		this.loginRules = loginRules;
	}

	public MiKey getWorkspaceName() {
		return workspaceName;
	}

	public MiIdentifier getWorkspacePaneId() {
		return workspacePaneId;
	}

	public MiPaneDataRequest getPaneDataRequest() {
		return paneDataRequest;
	}

	public MiWorkspaceRequestTree getRequestTree() {
		return requestTree;
	}

	public MiSet<MiKey> getLoginRules() {
		return loginRules;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("workspace data request ").append(workspaceName).append('/').append(workspacePaneId)
				.append(", rules ").append(loginRules).append("\n  ").append(paneDataRequest);
		requestTree.forEach(node -> sb.append("\n  ").append(node));
		return sb.toString();
	}
}
