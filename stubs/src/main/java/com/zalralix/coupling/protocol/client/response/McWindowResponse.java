// Stand-in for the platform's response for one window of a client model request.
package com.zalralix.coupling.protocol.client.response;

import com.zalralix.coupling.protocol.window.response.MiWindowCouplingResponse;
import com.zalralix.util.McWrap;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiWrap;

public class McWindowResponse implements MiClientCouplingResponse.MiWindowResponse {
	private static final long serialVersionUID = 1L;

	private final MiIdentifier windowId;
	private final MiWindowCouplingResponse data;

	public McWindowResponse(MiIdentifier windowId, MiWindowCouplingResponse data) {
		this.windowId = windowId;
		this.data = data;
	}

	@Override
	public MiWrap<MiWindowCouplingResponse> getData() {
		return McWrap.wrap(data);
	}

	@Override
	public String toString() {
		return "window " + windowId + ": " + data;
	}
}
