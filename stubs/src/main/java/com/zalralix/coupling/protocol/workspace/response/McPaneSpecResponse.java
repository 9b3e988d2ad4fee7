// Stand-in for the platform's pane spec response: a container's spec and layouts.
package com.zalralix.coupling.protocol.workspace.response;

import com.zalralix.api.McResourceNotFoundException;
import com.zalralix.api.cache.McCacheHandler;
import com.zalralix.api.container.MiContainerSpec;
import com.zalralix.api.dialog.McLayoutName;
import com.zalralix.api.dialog.MiDialogLayout;
import com.zalralix.api.dialog.MiLayoutName;
import com.zalralix.api.pane.response.MiPaneSpecResponse;
import com.zalralix.api.utils.container.MiContainerName;
import com.zalralix.util.McFileDescriptor;
import com.zalralix.util.McFileResource;
import com.zalralix.util.MiKey;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiMap;

import java.util.Map;

public class McPaneSpecResponse implements MiPaneSpecResponse {
	private static final long serialVersionUID = 1L;

	private final MiContainerSpec spec;
	private final MiMap<MiLayoutName, MiDialogLayout> layouts = McTypeSafe.createLinkedHashMap();

	private McPaneSpecResponse(MiContainerSpec spec) {
		this.spec = spec;
	}

	/** The container's spec (`<container>.mccl`) and the layout named (`<layout>.mcdl`), else its own (`<container>.mcdl`), from the cache. */
	public static McPaneSpecResponse create(MiContainerName container, MiLayoutName layoutName) throws McResourceNotFoundException {
		final MiLayoutName layout = layoutName.isDefined() ? layoutName : McLayoutName.create(container);
		final McPaneSpecResponse response = new McPaneSpecResponse(new McContainerSpec(fetch(container.getFullName(false), McFileResource.MeType.MCCL)));
		response.layouts.put(layout, new McDialogLayout(fetch(((McLayoutName) layout).name(), McFileResource.MeType.MCDL)));
		return response;
	}

	public static McFileResource fetch(MiKey name, McFileResource.MeType type) throws McResourceNotFoundException {
		return McCacheHandler.getCache().fetch(new McFileDescriptor(name, type));
	}

	@Override
	public Iterable<Map.Entry<MiLayoutName, MiDialogLayout>> getLayouts() {
		return layouts.entrySet();
	}

	@Override
	public MiContainerSpec getSpec() {
		return spec;
	}

	@Override
	public String toString() {
		return spec + " " + layouts.values();
	}
}
