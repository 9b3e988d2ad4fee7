// Stand-in for the platform's request to update a pane's record.
package com.zalralix.coupling.protocol.pane.request;

import com.zalralix.api.data.collection.MiRecordValue;
import com.zalralix.api.restrictions.MiRestriction;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.util.McOpt;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiOpt;

public class McUpdateRequest extends McPaneDataRequest {
	private static final long serialVersionUID = 1L;

	public McUpdateRequest(MiContainerPaneName paneName, MiIdentifier workspacePaneId, MiIdentifier requestId, MiRestriction restriction, MiRecordValue recordValue) {
		this(paneName, workspacePaneId, requestId, restriction, recordValue, McOpt.none());
	}

	public McUpdateRequest(MiContainerPaneName paneName, MiIdentifier workspacePaneId, MiIdentifier requestId, MiRestriction restriction, MiRecordValue recordValue, MiOpt<Integer> rowNumber) {
		super(paneName, workspacePaneId, requestId);
		with("restriction", restriction);
		with("record", recordValue);
		with("row", rowNumber);
	}
}
