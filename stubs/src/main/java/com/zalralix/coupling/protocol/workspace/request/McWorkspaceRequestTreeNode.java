// Stand-in for the platform's node of a workspace request tree.
package com.zalralix.coupling.protocol.workspace.request;

import com.zalralix.api.workspace.request.MiWorkspacePaneRequestDescriptor;
import com.zalralix.api.workspace.request.MiWorkspaceRequestTreeNode;

public class McWorkspaceRequestTreeNode implements MiWorkspaceRequestTreeNode {
	private static final long serialVersionUID = 1L;

	private final MiWorkspacePaneRequestDescriptor content;
	private final boolean actionPane;
	private final boolean boundByImmediateParent;

	public McWorkspaceRequestTreeNode(MiWorkspacePaneRequestDescriptor content, boolean isActionPane, boolean isBoundByImmediateParent) {
		this.content = content;
		this.actionPane = isActionPane;
		this.boundByImmediateParent = isBoundByImmediateParent;
	}

	@Override
	public MiWorkspacePaneRequestDescriptor getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "node[action pane=" + actionPane + ", bound by parent=" + boundByImmediateParent + "] " + content;
	}
}
