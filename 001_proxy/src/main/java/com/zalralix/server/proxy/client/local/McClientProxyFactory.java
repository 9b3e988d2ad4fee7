/*
 * Creates client proxies through one lazily created factory instance. For each proxy, it looks up
 * the coupling-service factory contributed under the connection's connect method. It then passes
 * that factory, the connection info, the handshake response and the restart callback into a new
 * McClientProxy. An unknown connect method throws an McError before any proxy is built.
 */
package com.zalralix.server.proxy.client.local;

import com.zalralix.api.connection.McServerConnectionInfo;
import com.zalralix.client.client.proxy.MiClientProxy4Main;
import com.zalralix.client.client.proxy.MiClientProxyFactory;
import com.zalralix.coupling.handshake.McHandshakeResponse;
import com.zalralix.coupling.protocol.McCouplingServiceFactoryExtensionPoint;
import com.zalralix.coupling.protocol.MiCouplingServiceFactory;
import com.zalralix.equinox.MiExtensionPoint;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.eclipse.McPluginId;
import com.zalralix.util.errorhandling.McError;

public final class McClientProxyFactory implements MiClientProxyFactory {

	private static McClientProxyFactory instance = null;

	private McClientProxyFactory() {
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; later calls return the
	 * cached one.
	 */
	public static synchronized MiClientProxyFactory getInstance() {
		if (instance == null) {
			instance = new McClientProxyFactory();
		}
		return instance;
	}

	// create a client proxy by first looking for an extension
	@Override
	@SuppressWarnings("hiding")
	public MiClientProxy4Main createClientProxy(McServerConnectionInfo connectionInfo, McHandshakeResponse handshakeResponse, MiRestartCallback restartCallback) {
		// The lookup runs first, so an unsupported connect method throws before a proxy object is
		// constructed.
		MiCouplingServiceFactory factory = getCouplingServiceFactory(connectionInfo.getConnectMethod());
		return new McClientProxy(factory, connectionInfo, handshakeResponse, restartCallback);
	}

	@SuppressWarnings("unchecked")
	private MiCouplingServiceFactory getCouplingServiceFactory(MiKey connectMethod) {
		MiExtensionPoint<MiCouplingServiceFactory> extensionPoint = McCouplingServiceFactoryExtensionPoint.getExtensionPoint();
		@SuppressWarnings("hiding")
		MiOpt<MiCouplingServiceFactory> optFactory = extensionPoint.getExtension(McPluginId.create(connectMethod.asCanonical()));
		if (optFactory.isDefined()) {
			return optFactory.get();
		} else {
			// The message shows the key's asString form, while the lookup above used asCanonical.
			throw McError.create("Could not create client coupling: Unknown/unsupported connect method: " + connectMethod.asString());
		}
	}

}
