// Stand-in for the platform's response to a workspace specification request.
package com.zalralix.api.workspace.response;

import com.zalralix.api.dialog.MiIncludeLayouts;
import com.zalralix.api.pane.response.MiPaneSpecResponse;
import com.zalralix.util.McFileResource;
import com.zalralix.util.MiKey;
import com.zalralix.util.typesafe.MiList;
import com.zalralix.util.typesafe.MiMap;

import java.io.Serializable;

public interface MiWorkspaceSpecResponse extends Serializable {

	MiMap<MiKey, McFileResource> getWorkspaceSpec();

	MiList<MiPaneSpecResponse> getPaneSpecResponses();

	MiIncludeLayouts.MiNameMap getIncludeLayoutMap();
}
