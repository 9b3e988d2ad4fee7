// Stand-in for the platform's request to read a pane's records.
package com.zalralix.coupling.protocol.pane.request;

import com.zalralix.api.restrictions.MiRestriction;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.util.MiIdentifier;

public class McReadRequest extends McPaneDataRequest {
	private static final long serialVersionUID = 1L;

	public McReadRequest(MiContainerPaneName paneName, MiIdentifier workspacePaneId, MiIdentifier requestId, MiRestriction restriction) {
		super(paneName, workspacePaneId, requestId);
		with("restriction", restriction);
	}
}
