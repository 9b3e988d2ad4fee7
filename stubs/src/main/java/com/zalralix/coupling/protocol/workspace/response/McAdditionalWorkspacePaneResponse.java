// Stand-in for the platform's response to a pane spec request (additional or search pane).
package com.zalralix.coupling.protocol.workspace.response;

import com.zalralix.api.McResourceNotFoundException;
import com.zalralix.api.dialog.MiIncludeLayouts;
import com.zalralix.api.dialog.MiLayoutName;
import com.zalralix.api.pane.response.MiPaneSpecResponse;
import com.zalralix.api.utils.container.MiContainerName;
import com.zalralix.api.workspace.response.MiAdditionalWorkspacePaneResponse;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;

public class McAdditionalWorkspacePaneResponse implements MiAdditionalWorkspacePaneResponse {
	private static final long serialVersionUID = 1L;

	public record McPaneSpec(MiPaneSpecResponse paneSpecResponse) implements MiAdditionalWorkspacePaneResponse.MiPaneSpec {
		@Override
		public MiPaneSpecResponse getPaneSpecResponse() {
			return paneSpecResponse;
		}
	}

	private final MiList<MiAdditionalWorkspacePaneResponse.MiPaneSpec> paneSpecResponses;
	private final MiIncludeLayouts.MiNameMap includeLayouts;

	private McAdditionalWorkspacePaneResponse(MiList<MiAdditionalWorkspacePaneResponse.MiPaneSpec> paneSpecResponses,
			MiIncludeLayouts.MiNameMap includeLayouts) {
		this.paneSpecResponses = paneSpecResponses;
		this.includeLayouts = includeLayouts;
	}

	/** That container's pane spec and the layout named (else its own), from the cache. */
	public static McAdditionalWorkspacePaneResponse create(MiContainerName container, MiLayoutName layoutName) throws McResourceNotFoundException {
		final MiList<MiAdditionalWorkspacePaneResponse.MiPaneSpec> paneSpecs = McTypeSafe.createArrayList();
		paneSpecs.add(new McPaneSpec(McPaneSpecResponse.create(container, layoutName)));
		return new McAdditionalWorkspacePaneResponse(paneSpecs, new McIncludeLayoutNameMap());
	}

	@Override
	public MiList<MiAdditionalWorkspacePaneResponse.MiPaneSpec> getPaneSpecResponses() {
		return paneSpecResponses;
	}

	@Override
	public MiIncludeLayouts.MiNameMap getIncludeLayoutMap() {
		return includeLayouts;
	}

	@Override
	public String toString() {
		return "additional panes " + paneSpecResponses + ", " + includeLayouts;
	}
}
