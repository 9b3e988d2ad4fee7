// Stand-in for the platform's access to the main proxy factory registered by a plug-in.
package com.zalralix.client.main.proxy;

import com.zalralix.equinox.McExtensionPointManager;
import com.zalralix.equinox.MiExtensionPoint;
import com.zalralix.util.eclipse.McPluginId;
import com.zalralix.util.errorhandling.McError;
import com.zalralix.util.typesafe.MiList;

public final class McMainProxyFactory {

	private static final MiExtensionPoint<MiMainProxyFactory> extensionPoint = McExtensionPointManager.createClassExtensionPoint(
			MiMainProxyFactory.class, McPluginId.create("com.zalralix.client.main.proxy.factory"), "factory", "class");

	private McMainProxyFactory() {
	}

	public static MiMainProxyFactory getMainProxyFactory() {
		final MiList<MiMainProxyFactory> factories = extensionPoint.getAllExtensions();
		if (factories.size() != 1) {
			throw McError.create("Expected one main proxy factory, found " + factories.size());
		}
		return factories.get(0);
	}
}
