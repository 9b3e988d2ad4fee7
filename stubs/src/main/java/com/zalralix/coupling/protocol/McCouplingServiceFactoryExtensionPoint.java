// Stand-in for the platform's extension point of coupling service factories.
package com.zalralix.coupling.protocol;

import com.zalralix.equinox.McExtensionPointManager;
import com.zalralix.equinox.MiExtensionPoint;
import com.zalralix.util.eclipse.McPluginId;

public final class McCouplingServiceFactoryExtensionPoint {
	private static final MiExtensionPoint<MiCouplingServiceFactory> EXTENSION_POINT = McExtensionPointManager.createClassExtensionPoint(
			MiCouplingServiceFactory.class, McPluginId.create("com.zalralix.coupling.protocol.factory"), "server", "factory");

	private McCouplingServiceFactoryExtensionPoint() {
	}

	public static MiExtensionPoint<MiCouplingServiceFactory> getExtensionPoint() {
		return EXTENSION_POINT;
	}
}
