// Stand-in for the platform's request to run a report on a pane.
package com.zalralix.coupling.protocol.pane.request;

import com.zalralix.api.container.MiParameters;
import com.zalralix.api.report.MeReportOutputType;
import com.zalralix.api.restrictions.MiRestriction;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiKey;

public class McReportRequest extends McPaneDataRequest {
	private static final long serialVersionUID = 1L;

	public McReportRequest(MiContainerPaneName paneName, MiIdentifier workspacePaneId, MiIdentifier requestId, MiRestriction restriction, MiKey documentName, MiKey reportName, MeReportOutputType outputType,
			MiParameters parameters) {
		super(paneName, workspacePaneId, requestId);
		with("restriction", restriction);
		with("document", documentName);
		with("report", reportName);
		with("output", outputType);
		with("parameters", parameters);
	}
}
