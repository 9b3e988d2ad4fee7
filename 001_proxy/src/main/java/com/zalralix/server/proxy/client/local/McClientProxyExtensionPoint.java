/*
 * Holds three static extension points: one for coupling-service decorator factories, one for login
 * listeners and one for icon listeners, so other code can look up contributed implementations of
 * those interfaces. Each is built once, during class initialization, from an interface type, a
 * plug-in id and two string arguments. Each getter returns that same shared instance on every
 * call.
 */
package com.zalralix.server.proxy.client.local;

import com.zalralix.equinox.McExtensionPointManager;
import com.zalralix.equinox.MiExtensionPoint;
import com.zalralix.server.proxy.MiCouplingServiceDecoratorFactory;
import com.zalralix.server.proxy.MiProxyIconsListener;
import com.zalralix.server.proxy.MiProxyLoginListener;
import com.zalralix.util.eclipse.McPluginId;
import com.zalralix.util.eclipse.MiPluginId;

public final class McClientProxyExtensionPoint {

	/**
	 * The private constructor means nothing creates an instance; only the static members are used.
	 */
	private McClientProxyExtensionPoint() {
	}

	/**
	 * These plug-in ids identify each extension point and are passed to the matching
	 * createClassExtensionPoint call below.
	 */
	private static final MiPluginId DECORATOR_EXTENSION_PLUG_IN_ID = McPluginId.create("com.zalralix.server.proxy.decorator");
	private static final MiPluginId LOGIN_LISTENER_EXTENSION_PLUG_IN_ID = McPluginId.create("com.zalralix.server.login.listener");
	private static final MiPluginId ICONS_LISTENER_EXTENSION_PLUG_IN_ID = McPluginId.create("com.zalralix.server.icons.listener");

	/**
	 * Static fields are initialized in declaration order, so the ids above are set before these
	 * fields read them. Moving these fields above the ids would pass null ids, since
	 * McPluginId.create is a runtime call and not a constant.
	 */
	private static final MiExtensionPoint<MiCouplingServiceDecoratorFactory> decoratorExtensionPoint =
		McExtensionPointManager.createClassExtensionPoint(MiCouplingServiceDecoratorFactory.class, DECORATOR_EXTENSION_PLUG_IN_ID, "server", "decorator");
	private static final MiExtensionPoint<MiProxyLoginListener> loginListenerExtensionPoint =
		McExtensionPointManager.createClassExtensionPoint(MiProxyLoginListener.class, LOGIN_LISTENER_EXTENSION_PLUG_IN_ID, "server", "loginListener");
	private static final MiExtensionPoint<MiProxyIconsListener> iconsListenerExtensionPoint =
		McExtensionPointManager.createClassExtensionPoint(MiProxyIconsListener.class, ICONS_LISTENER_EXTENSION_PLUG_IN_ID, "server", "iconsListener");

	public static MiExtensionPoint<MiCouplingServiceDecoratorFactory> getDecoratorExtensionPoint() {
		return decoratorExtensionPoint;
	}

	public static MiExtensionPoint<MiProxyLoginListener> getLoginListenerExtensionPoint() {
		return loginListenerExtensionPoint;
	}
	
	public static MiExtensionPoint<MiProxyIconsListener> getIconsListenerExtensionPoint() {
		return iconsListenerExtensionPoint;
	}

}
