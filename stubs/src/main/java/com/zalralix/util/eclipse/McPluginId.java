// Stand-in for the platform's plug-in id.
package com.zalralix.util.eclipse;

import java.io.Serializable;

public record McPluginId(String id) implements MiPluginId, Serializable {

	public static MiPluginId create(String id) {
		return new McPluginId(id);
	}

	@Override
	public String toString() {
		return id;
	}
}
