// Stand-in for the platform's plug-in id.
package com.zalralix.util.eclipse;

import java.io.Serializable;

public final class McPluginId implements MiPluginId, Serializable {
	private final String id;

	private McPluginId(String id) {
		this.id = id;
	}

	public static MiPluginId create(String id) {
		return new McPluginId(id);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof McPluginId && id.equals(((McPluginId) o).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return id;
	}
}
