// Stand-in for the platform's request to move a pane's focus to a row.
package com.zalralix.coupling.protocol.pane.request;

import com.zalralix.api.data.MiRestoreData;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiOpt;

public class McFocusRequest extends McPaneDataRequest {
	private static final long serialVersionUID = 1L;

	public McFocusRequest(MiContainerPaneName paneName, MiIdentifier workspacePaneId, MiIdentifier requestId, MiOpt<MiRestoreData> restoreData, int rowNumber) {
		super(paneName, workspacePaneId, requestId);
		with("restore data", restoreData);
		with("row", rowNumber);
	}
}
