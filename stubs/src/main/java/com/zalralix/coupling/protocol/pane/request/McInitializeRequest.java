// Stand-in for the platform's request to initialize a card or a new row.
package com.zalralix.coupling.protocol.pane.request;

import com.zalralix.api.restrictions.MiRestriction;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.util.MiIdentifier;

public class McInitializeRequest extends McPaneDataRequest {
	private static final long serialVersionUID = 1L;

	public McInitializeRequest(MiContainerPaneName paneName, MiIdentifier workspacePaneId, MiIdentifier requestId) {
		super(paneName, workspacePaneId, requestId);
	}

	public McInitializeRequest(MiContainerPaneName paneName, MiIdentifier workspacePaneId, MiIdentifier requestId, int rowNumber, MiRestriction restriction) {
		super(paneName, workspacePaneId, requestId);
		with("row", rowNumber);
		with("restriction", restriction);
	}
}
