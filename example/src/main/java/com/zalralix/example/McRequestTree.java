package com.zalralix.example;

import com.zalralix.api.workspace.request.MiWorkspaceRequestTree;
import com.zalralix.api.workspace.request.MiWorkspaceRequestTreeNode;

import java.util.ArrayList;
import java.util.List;

/** The panes a data request reads, as a flat list of nodes (parents first). */
final class McRequestTree extends ArrayList<MiWorkspaceRequestTreeNode> implements MiWorkspaceRequestTree {

	private static final long serialVersionUID = 1L;

	McRequestTree(final MiWorkspaceRequestTreeNode... nodes) {
		super(List.of(nodes));
	}
}
