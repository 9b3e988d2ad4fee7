// Stand-in for the platform's specification request of a workspace pane.
package com.zalralix.api.workspace.request;

public interface MiWorkspacePaneSpecRequest extends MiWorkspaceRequest {
}
