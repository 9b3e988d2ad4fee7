// Stand-in for the platform's window coupling response: workspace responses in order.
package com.zalralix.coupling.protocol.window.response;

import com.zalralix.api.workspace.response.MiAdditionalWorkspacePaneResponse;
import com.zalralix.api.workspace.response.MiWorkspaceDataResponse;
import com.zalralix.api.workspace.response.MiWorkspaceSpecResponse;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;

import java.io.Serializable;

public class McWindowCouplingResponse implements MiWindowCouplingResponse {
	private static final long serialVersionUID = 1L;

	/** A workspace response with the workspace pane id it answers (null for a spec response). */
	private record McEntry(MiIdentifier id, Serializable response) implements Serializable {
	}

	private final MiList<McEntry> responses = McTypeSafe.createArrayList();

	public void addSpecResponse(MiWorkspaceSpecResponse response) {
		responses.add(new McEntry(null, response));
	}

	public void addAdditionalPaneResponse(MiIdentifier id, MiAdditionalWorkspacePaneResponse response) {
		responses.add(new McEntry(id, response));
	}

	public void addDataResponse(MiIdentifier id, MiWorkspaceDataResponse response) {
		responses.add(new McEntry(id, response));
	}

	@Override
	public void dispatch(MiDispatcher dispatcher) {
		for(final McEntry entry : responses) {
			if(entry.response() instanceof MiWorkspaceSpecResponse spec)
				dispatcher.specResponse(spec);
			else if(entry.response() instanceof MiAdditionalWorkspacePaneResponse pane)
				dispatcher.additionalPaneResponse(entry.id(), pane);
			else
				dispatcher.dataResponse(entry.id(), (MiWorkspaceDataResponse)entry.response());
		}
	}

	@Override
	public String toString() {
		return "McWindowCouplingResponse" + responses;
	}
}
