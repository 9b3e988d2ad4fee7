// Stand-in for the platform's tree of pane requests of a workspace.
package com.zalralix.api.workspace.request;

import java.io.Serializable;

public interface MiWorkspaceRequestTree extends Iterable<MiWorkspaceRequestTreeNode>, Serializable {
}
