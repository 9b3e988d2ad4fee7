// Stand-in for the platform's data request of several panes, in order.
package com.zalralix.coupling.protocol.pane.request;

import com.zalralix.api.pane.request.MiPaneDataRequest;
import com.zalralix.util.typesafe.MiList;

public class McMultiPaneDataRequest implements MiPaneDataRequest {
	private static final long serialVersionUID = 1L;

	private final MiList<MiPaneDataRequest> requests;

	public McMultiPaneDataRequest(MiList<MiPaneDataRequest> requests) {
		this.requests = requests;
	}

	public MiList<MiPaneDataRequest> getRequests() {
		return requests;
	}

	@Override
	public String toString() {
		return "McMultiPaneDataRequest" + requests;
	}
}
