// Stand-in for the platform's node of a workspace request tree.
package com.zalralix.api.workspace.request;

import java.io.Serializable;

public interface MiWorkspaceRequestTreeNode extends Serializable {

	MiWorkspacePaneRequestDescriptor getContent();
}
