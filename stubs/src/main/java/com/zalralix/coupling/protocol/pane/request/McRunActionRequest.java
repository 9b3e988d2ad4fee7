// Stand-in for the platform's request to run an action on a pane.
package com.zalralix.coupling.protocol.pane.request;

import com.zalralix.api.container.MiParameters;
import com.zalralix.api.restrictions.MiRestriction;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;

public class McRunActionRequest extends McPaneDataRequest {
	private static final long serialVersionUID = 1L;

	public McRunActionRequest(MiContainerPaneName paneName, MiIdentifier workspacePaneId, MiIdentifier requestId, MiOpt<MiRestriction> restriction, MiKey actionName, MiParameters parameters) {
		super(paneName, workspacePaneId, requestId);
		with("restriction", restriction);
		with("action", actionName);
		with("parameters", parameters);
	}
}
