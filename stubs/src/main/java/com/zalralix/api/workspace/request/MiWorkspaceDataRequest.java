// Stand-in for the platform's data request of a workspace.
package com.zalralix.api.workspace.request;

public interface MiWorkspaceDataRequest extends MiWorkspaceRequest {
}
