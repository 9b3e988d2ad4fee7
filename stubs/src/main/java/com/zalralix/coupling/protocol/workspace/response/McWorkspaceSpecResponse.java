// Stand-in for the platform's workspace spec response.
package com.zalralix.coupling.protocol.workspace.response;

import com.zalralix.api.McResourceNotFoundException;
import com.zalralix.api.dialog.McLayoutName;
import com.zalralix.api.dialog.MiIncludeLayouts;
import com.zalralix.api.pane.response.MiPaneSpecResponse;
import com.zalralix.api.utils.container.McContainerPaneName;
import com.zalralix.api.workspace.response.MiWorkspaceSpecResponse;
import com.zalralix.util.McFileResource;
import com.zalralix.util.McKey;
import com.zalralix.util.MiKey;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;
import com.zalralix.util.typesafe.MiMap;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class McWorkspaceSpecResponse implements MiWorkspaceSpecResponse {
	private static final long serialVersionUID = 1L;

	private final MiMap<MiKey, McFileResource> workspaceSpec;
	private final MiList<MiPaneSpecResponse> paneSpecResponses;
	private final MiIncludeLayouts.MiNameMap includeLayouts;

	private McWorkspaceSpecResponse(MiMap<MiKey, McFileResource> workspaceSpec, MiList<MiPaneSpecResponse> paneSpecResponses,
			MiIncludeLayouts.MiNameMap includeLayouts) {
		this.workspaceSpec = workspaceSpec;
		this.paneSpecResponses = paneSpecResponses;
		this.includeLayouts = includeLayouts;
	}

	/** The workspace spec (`<ws>.mcwl`: `panes`, `includes`) with its panes' specs and include layouts, from the cache. */
	public static McWorkspaceSpecResponse create(MiKey workspaceName) throws McResourceNotFoundException, IOException {
		final McFileResource resource = McPaneSpecResponse.fetch(workspaceName, McFileResource.MeType.MCWL);
		final Properties properties = new Properties();
		properties.load(new ByteArrayInputStream(resource.getContents()));
		final MiMap<MiKey, McFileResource> workspaceSpec = McTypeSafe.createLinkedHashMap();
		workspaceSpec.put(workspaceName, resource);
		final MiList<MiPaneSpecResponse> panes = McTypeSafe.createArrayList();
		for(final String container : names(properties, "panes"))
			panes.add(McPaneSpecResponse.create(McContainerPaneName.create(container, "").getContainerName(), McLayoutName.undefined()));
		final McIncludeLayoutNameMap includes = new McIncludeLayoutNameMap();
		for(final String layout : names(properties, "includes"))
			includes.put(McKey.key(layout), new McDialogLayout(McPaneSpecResponse.fetch(McKey.key(layout), McFileResource.MeType.MCDL)));
		return new McWorkspaceSpecResponse(workspaceSpec, panes, includes);
	}

	private static List<String> names(Properties properties, String property) {
		return Arrays.stream(properties.getProperty(property, "").split(",")).map(String::trim).filter(name -> !name.isEmpty()).toList();
	}

	@Override
	public MiMap<MiKey, McFileResource> getWorkspaceSpec() {
		return workspaceSpec;
	}

	@Override
	public MiList<MiPaneSpecResponse> getPaneSpecResponses() {
		return paneSpecResponses;
	}

	@Override
	public MiIncludeLayouts.MiNameMap getIncludeLayoutMap() {
		return includeLayouts;
	}

	@Override
	public String toString() {
		return "workspace spec " + workspaceSpec.keySet() + ": " + paneSpecResponses + ", " + includeLayouts;
	}
}
