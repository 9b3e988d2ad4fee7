// Stand-in for the platform's map of shared include layouts by name.
package com.zalralix.coupling.protocol.workspace.response;

import com.zalralix.api.dialog.MiDialogLayout;
import com.zalralix.api.dialog.MiIncludeLayouts;
import com.zalralix.util.MiKey;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiMap;

import java.util.Collection;

public class McIncludeLayoutNameMap implements MiIncludeLayouts.MiNameMap {
	private static final long serialVersionUID = 1L;

	private final MiMap<MiKey, MiDialogLayout> layouts = McTypeSafe.createLinkedHashMap();

	void put(MiKey layoutName, MiDialogLayout layout) {
		layouts.put(layoutName, layout);
	}

	@Override
	public Collection<MiDialogLayout> getAllValues() {
		return layouts.values();
	}

	@Override
	public String toString() {
		return "includes " + layouts.keySet();
	}
}
