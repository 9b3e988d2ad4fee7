// Stand-in for the platform's dialog layout: the layout file.
package com.zalralix.coupling.protocol.workspace.response;

import com.zalralix.api.dialog.MiDialogLayout;
import com.zalralix.util.McFileResource;

public class McDialogLayout implements MiDialogLayout {
	private static final long serialVersionUID = 1L;

	private final McFileResource resource;

	public McDialogLayout(McFileResource resource) {
		this.resource = resource;
	}

	@Override
	public McFileResource get() {
		return resource;
	}

	@Override
	public String toString() {
		return "layout " + resource.getKey();
	}
}
