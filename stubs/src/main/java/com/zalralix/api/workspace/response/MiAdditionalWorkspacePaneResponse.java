// Stand-in for the platform's response to an additional pane request.
package com.zalralix.api.workspace.response;

import com.zalralix.api.dialog.MiIncludeLayouts;
import com.zalralix.api.pane.response.MiPaneSpecResponse;
import com.zalralix.util.typesafe.MiList;

import java.io.Serializable;

public interface MiAdditionalWorkspacePaneResponse extends Serializable {

	MiList<MiAdditionalWorkspacePaneResponse.MiPaneSpec> getPaneSpecResponses();

	MiIncludeLayouts.MiNameMap getIncludeLayoutMap();

	interface MiPaneSpec extends Serializable {

		MiPaneSpecResponse getPaneSpecResponse();
	}
}
