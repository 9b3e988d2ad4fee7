// Stand-in for the platform's window proxy as the window models see it.
package com.zalralix.client.window.proxy;

import com.zalralix.api.workspace.request.MiWorkspacePaneSpecRequest;
import com.zalralix.api.workspace.request.MiWorkspaceRequest;
import com.zalralix.client.workspace.proxy.MiWorkspaceProxy4Model;
import com.zalralix.coupling.protocol.window.request.MiWindowModelRequest;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.MiWrap;

public interface MiWindowProxy4Model {

	MiWrap<MiWorkspaceProxy4Model> getWorkspaceProxy4Model();

	MiWrap<MiWindowModelRequest> createSpecRequest(Iterable<MiKey> workspaceNames, MiOpt<MiIdentifier> replaceWorkspaceId);

	MiWrap<MiWindowModelRequest> createDataRequest(MiIdentifier workspaceId, MiWrap<MiWorkspaceRequest> workspaceRequest);

	MiWrap<MiWindowModelRequest> createPaneSpecRequest(MiIdentifier workspaceId, MiWrap<MiWorkspacePaneSpecRequest> wsRequest);
}
