// Stand-in for the platform's response refusing access to a workspace.
package com.zalralix.api.workspace.response;

import java.io.Serializable;

public interface MiWorkspaceAccessDeniedResponse extends Serializable {
}
