// Stand-in for the platform's request to print a pane.
package com.zalralix.coupling.protocol.pane.request;

import com.zalralix.api.restrictions.MiRestriction;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.util.MiIdentifier;

public class McPrintRequest extends McPaneDataRequest {
	private static final long serialVersionUID = 1L;

	public McPrintRequest(MiContainerPaneName paneName, MiIdentifier workspacePaneId, MiIdentifier requestId, MiRestriction restriction) {
		super(paneName, workspacePaneId, requestId);
		with("restriction", restriction);
	}
}
