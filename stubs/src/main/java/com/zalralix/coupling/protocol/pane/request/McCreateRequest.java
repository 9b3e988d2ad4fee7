// Stand-in for the platform's request to create a record in a pane.
package com.zalralix.coupling.protocol.pane.request;

import com.zalralix.api.data.collection.MiRecordValue;
import com.zalralix.api.restrictions.MiRestriction;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiOpt;

public class McCreateRequest extends McPaneDataRequest {
	private static final long serialVersionUID = 1L;

	public McCreateRequest(MiContainerPaneName paneName, MiIdentifier workspacePaneId, MiIdentifier requestId, MiRecordValue recordValue, MiOpt<MiRestriction> restriction, MiOpt<Integer> rowNumber) {
		super(paneName, workspacePaneId, requestId);
		with("record", recordValue);
		with("restriction", restriction);
		with("row", rowNumber);
	}
}
