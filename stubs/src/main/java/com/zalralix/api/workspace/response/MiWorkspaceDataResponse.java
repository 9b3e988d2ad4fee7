// Stand-in for the platform's response to a workspace data request.
package com.zalralix.api.workspace.response;

import java.io.Serializable;

public interface MiWorkspaceDataResponse extends Serializable {
}
