// Stand-in for the platform's window model request: workspace requests in order.
package com.zalralix.coupling.protocol.window.request;

import com.zalralix.api.workspace.request.MiWorkspaceRequest;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiOpt;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;

import java.util.AbstractMap;
import java.util.Map;

public class McWindowModelRequest implements MiWindowModelRequest {
	private static final long serialVersionUID = 1L;

	/** Each workspace request with the id of the workspace it replaces, if any. */
	private final MiList<Map.Entry<MiOpt<MiIdentifier>, MiWorkspaceRequest>> workspaceRequests = McTypeSafe.createArrayList();

	public void addWorkspaceRequest(MiOpt<MiIdentifier> replaceWorkspaceId, MiWorkspaceRequest request) {
		workspaceRequests.add(new AbstractMap.SimpleImmutableEntry<>(replaceWorkspaceId, request));
	}

	public MiList<Map.Entry<MiOpt<MiIdentifier>, MiWorkspaceRequest>> getWorkspaceRequests() {
		return workspaceRequests;
	}

	@Override
	public String toString() {
		return "McWindowModelRequest" + workspaceRequests;
	}
}
