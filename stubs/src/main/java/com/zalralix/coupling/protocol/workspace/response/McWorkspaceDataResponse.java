// Stand-in for the platform's workspace data response: what the server computed, line by line.
package com.zalralix.coupling.protocol.workspace.response;

import com.zalralix.api.workspace.response.MiWorkspaceDataResponse;
import com.zalralix.util.typesafe.MiList;

public class McWorkspaceDataResponse implements MiWorkspaceDataResponse {
	private static final long serialVersionUID = 1L;

	private final MiList<String> lines;

	public McWorkspaceDataResponse(MiList<String> lines) {
		this.lines = lines;
	}

	public MiList<String> getLines() {
		return lines;
	}

	@Override
	public String toString() {
		return "McWorkspaceDataResponse\n  " + String.join("\n  ", lines);
	}
}
