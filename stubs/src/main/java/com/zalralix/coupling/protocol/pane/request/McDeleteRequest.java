// Stand-in for the platform's request to delete a pane's record.
package com.zalralix.coupling.protocol.pane.request;

import com.zalralix.api.restrictions.MiRestriction;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.util.McOpt;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiOpt;

public class McDeleteRequest extends McPaneDataRequest {
	private static final long serialVersionUID = 1L;

	public McDeleteRequest(MiContainerPaneName paneName, MiIdentifier workspacePaneId, MiIdentifier requestId, MiRestriction restriction) {
		this(paneName, workspacePaneId, requestId, restriction, McOpt.none());
	}

	public McDeleteRequest(MiContainerPaneName paneName, MiIdentifier workspacePaneId, MiIdentifier requestId, MiRestriction restriction, MiOpt<Integer> rowNumber) {
		super(paneName, workspacePaneId, requestId);
		with("restriction", restriction);
		with("row", rowNumber);
	}
}
