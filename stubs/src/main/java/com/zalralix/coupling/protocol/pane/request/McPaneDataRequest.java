// Stand-in for the platform's common part of a single-pane data request: the pane, ids and what the request got.
package com.zalralix.coupling.protocol.pane.request;

import com.zalralix.api.pane.request.MiPaneDataRequest;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiOpt;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiMap;

public abstract class McPaneDataRequest implements MiPaneDataRequest {
	private static final long serialVersionUID = 1L;

	private final MiContainerPaneName paneName;
	private final MiIdentifier workspacePaneId;
	private final MiIdentifier requestId;
	/** The request's own arguments by name, in constructor order (values are Serializable). */
	private final MiMap<String, Object> arguments = McTypeSafe.createLinkedHashMap();

	protected McPaneDataRequest(MiContainerPaneName paneName, MiIdentifier workspacePaneId, MiIdentifier requestId) {
		this.paneName = paneName;
		this.workspacePaneId = workspacePaneId;
		this.requestId = requestId;
	}

	public MiContainerPaneName getPaneName() {
		return paneName;
	}

	protected final void with(String name, Object value) {
		arguments.put(name, value);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append("(pane=").append(paneName.asString())
				.append(", ws pane=").append(workspacePaneId).append(", request=").append(requestId);
		arguments.forEach((name, value) -> sb.append(", ").append(name).append('=')
				.append(value instanceof MiOpt<?> opt ? (opt.isDefined() ? opt.get() : "none") : value));
		return sb.append(')').toString();
	}
}
