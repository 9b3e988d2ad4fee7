// Stand-in for the platform's client model request: window, menu and enumeration requests in one go.
package com.zalralix.coupling.protocol.client.request;

import com.zalralix.api.MiClientContext;
import com.zalralix.api.workspace.request.MiWorkspaceRequest;
import com.zalralix.coupling.client.McClientCoupling;
import com.zalralix.coupling.protocol.client.response.McClientCouplingResponse;
import com.zalralix.coupling.protocol.client.response.McWindowResponse;
import com.zalralix.coupling.protocol.client.response.McWorkspaceMenuResponse;
import com.zalralix.coupling.protocol.client.response.MiClientCouplingResponse;
import com.zalralix.coupling.protocol.window.request.McWindowModelRequest;
import com.zalralix.coupling.protocol.window.request.MiWindowModelRequest;
import com.zalralix.coupling.protocol.window.response.McWindowCouplingResponse;
import com.zalralix.coupling.protocol.workspace.request.McWorkspaceDataRequest;
import com.zalralix.coupling.protocol.workspace.request.McWorkspacePaneSpecRequest;
import com.zalralix.coupling.protocol.workspace.request.McWorkspaceSpecRequest;
import com.zalralix.coupling.protocol.workspace.response.McAdditionalWorkspacePaneResponse;
import com.zalralix.coupling.protocol.workspace.response.McPaneSpecResponse;
import com.zalralix.coupling.protocol.workspace.response.McWorkspaceSpecResponse;
import com.zalralix.util.McFileResource;
import com.zalralix.util.McIdentifier;
import com.zalralix.util.McKey;
import com.zalralix.util.MeResourceType;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.errorhandling.McError;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;

import java.util.AbstractMap;
import java.util.Map;
import java.util.UUID;

public class McClientModelRequest implements MiClientModelRequest {
	private static final long serialVersionUID = 1L;

	private final MiIdentifier identity = McIdentifier.create(UUID.randomUUID().toString());
	private final MiList<Map.Entry<MiIdentifier, MiWindowModelRequest>> windowRequests = McTypeSafe.createArrayList();
	private final MiList<Map.Entry<MiIdentifier, MiKey>> menuRequests = McTypeSafe.createArrayList();
	private boolean allEnumerations;

	public void addWindowRequest(MiIdentifier windowId, MiWindowModelRequest windowRequest) {
		windowRequests.add(new AbstractMap.SimpleImmutableEntry<>(windowId, windowRequest));
	}

	public void addWorkspaceMenuRequest(MiIdentifier windowId, MiKey menuSpec) {
		menuRequests.add(new AbstractMap.SimpleImmutableEntry<>(windowId, menuSpec));
	}

	public void addAllEnumerationsRequest() {
		allEnumerations = true;
	}

	@Override
	public MiIdentifier getIdentity() {
		return identity;
	}

	@Override
	public MiClientCouplingResponse execute(MiClientContext context) throws Exception {
		final McClientCouplingResponse response = new McClientCouplingResponse(identity);
		boolean dataRequested = false;
		for(final Map.Entry<MiIdentifier, MiWindowModelRequest> windowRequest : windowRequests) {
			final McWindowCouplingResponse windowResponse = new McWindowCouplingResponse();
			for(final Map.Entry<MiOpt<MiIdentifier>, MiWorkspaceRequest> entry : ((McWindowModelRequest)windowRequest.getValue()).getWorkspaceRequests()) {
				final MiWorkspaceRequest request = entry.getValue();
				if(request instanceof McWorkspaceSpecRequest spec) {
					windowResponse.addSpecResponse(McWorkspaceSpecResponse.create(spec.getWorkspaceName()));
				} else if(request instanceof McWorkspacePaneSpecRequest paneSpec) {
					windowResponse.addAdditionalPaneResponse(paneSpec.getWorkspacePaneId(),
							McAdditionalWorkspacePaneResponse.create(paneSpec.getContainerPaneName().getContainerName(), paneSpec.getLayoutName()));
				} else if(request instanceof McWorkspaceDataRequest data) {
					windowResponse.addDataResponse(data.getWorkspacePaneId(), McClientCoupling.get().executeDataRequest(context, data));
					dataRequested = true;
				} else {
					throw McError.create("Unsupported workspace request: " + request);
				}
			}
			response.addWindowResponse(new McWindowResponse(windowRequest.getKey(), windowResponse));
		}
		for(final Map.Entry<MiIdentifier, MiKey> menuRequest : menuRequests)
			response.addMenuResponse(new McWorkspaceMenuResponse(McPaneSpecResponse.fetch(menuRequest.getValue(), McFileResource.MeType.MCML)));
		if(allEnumerations) {
			final MiList<McFileResource> enumerations = McTypeSafe.createArrayList();
			enumerations.add(McPaneSpecResponse.fetch(McKey.key("enumerations"), McFileResource.MeType.MCEL));
			response.putGeneralFileResources(MeResourceType.MCEL, enumerations);
		}
		if(dataRequested)
			response.addMailboxMessages(McClientCoupling.get().takeMailboxMessages(context));
		return response;
	}

	@Override
	public String getRequestDescription() {
		return "client model request " + identity + ": windows " + windowRequests + ", menus " + menuRequests
				+ (allEnumerations ? ", all enumerations" : "");
	}
}
