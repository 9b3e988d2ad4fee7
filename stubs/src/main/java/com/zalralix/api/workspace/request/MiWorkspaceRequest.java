// Stand-in for the platform's request of a workspace.
package com.zalralix.api.workspace.request;

import java.io.Serializable;

public interface MiWorkspaceRequest extends Serializable {
}
