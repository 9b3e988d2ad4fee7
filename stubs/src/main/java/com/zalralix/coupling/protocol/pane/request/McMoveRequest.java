// Stand-in for the platform's request to move a table row.
package com.zalralix.coupling.protocol.pane.request;

import com.zalralix.api.pane.MeMoveOperation;
import com.zalralix.api.restrictions.MiRestriction;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.util.MiIdentifier;

public class McMoveRequest extends McPaneDataRequest {
	private static final long serialVersionUID = 1L;

	public McMoveRequest(MiContainerPaneName paneName, MiIdentifier workspacePaneId, MiIdentifier requestId, int rowNumber, MeMoveOperation operation, int targetRowNumber, MiRestriction restriction) {
		super(paneName, workspacePaneId, requestId);
		with("row", rowNumber);
		with("operation", operation);
		with("target row", targetRowNumber);
		with("restriction", restriction);
	}
}
