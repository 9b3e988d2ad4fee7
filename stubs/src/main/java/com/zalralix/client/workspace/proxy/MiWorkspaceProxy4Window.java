// Stand-in for the platform's workspace proxy as the window proxy sees it.
package com.zalralix.client.workspace.proxy;

import com.zalralix.api.cache.MiResourceCache;
import com.zalralix.api.workspace.response.MiAdditionalWorkspacePaneResponse;
import com.zalralix.api.workspace.response.MiWorkspaceSpecResponse;
import com.zalralix.util.MiWrap;

public interface MiWorkspaceProxy4Window {

	MiWrap<MiWorkspaceProxy4Model> getWorkspaceProxy4Model();

	void registerResponse(MiWorkspaceSpecResponse response, MiResourceCache serverCache);

	void registerResponse(MiAdditionalWorkspacePaneResponse response, MiResourceCache serverCache);
}
