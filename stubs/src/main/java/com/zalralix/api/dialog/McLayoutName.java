// Stand-in for the platform's dialog layout name: a key, empty when undefined.
package com.zalralix.api.dialog;

import com.zalralix.api.utils.container.MiContainerName;
import com.zalralix.util.McKey;
import com.zalralix.util.MiKey;

public record McLayoutName(MiKey name) implements MiLayoutName {

	public static MiLayoutName undefined() {
		return new McLayoutName(McKey.undefined());
	}

	public static MiLayoutName create(MiContainerName containerName) {
		return new McLayoutName(containerName.getFullName(false));
	}

	@Override
	public boolean isDefined() {
		return !name.equals(McKey.undefined());
	}
}
