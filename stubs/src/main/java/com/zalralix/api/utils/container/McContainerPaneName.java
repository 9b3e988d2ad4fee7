// Stand-in for the platform's name of a pane in a container: container and pane names, empty when undefined.
package com.zalralix.api.utils.container;

import com.zalralix.util.McKey;
import com.zalralix.util.MiKey;

public record McContainerPaneName(String containerName, String paneName) implements MiContainerPaneName {

	private static final MiContainerPaneName UNDEFINED = new McContainerPaneName("", "");

	public static MiContainerPaneName undefined() {
		return UNDEFINED;
	}

	public static MiContainerPaneName create(String containerName, String paneName) {
		return new McContainerPaneName(containerName, paneName);
	}

	@Override
	public boolean isDefined() {
		return !containerName.isEmpty();
	}

	@Override
	public MiContainerName getContainerName() {
		return new McContainerName(containerName);
	}

	@Override
	public String asString() {
		return containerName + "." + paneName;
	}

	@Override
	public String toString() {
		return asString();
	}

	private record McContainerName(String name) implements MiContainerName {

		@Override
		public MiKey getFullName(boolean flag) {
			return McKey.key(name);
		}
	}
}
