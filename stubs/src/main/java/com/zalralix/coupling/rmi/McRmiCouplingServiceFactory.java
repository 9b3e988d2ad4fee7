// Stand-in for the platform's coupling transport: the client side of the ERP server stand-in's RMI service.
package com.zalralix.coupling.rmi;

import com.zalralix.api.McCallException;
import com.zalralix.api.MiClientContext;
import com.zalralix.api.MiClientRequest;
import com.zalralix.api.callbacks.MiCallbackHandler;
import com.zalralix.api.callbacks.MiCallbackMethod;
import com.zalralix.coupling.MiContextResponse;
import com.zalralix.coupling.MiCouplingService;
import com.zalralix.coupling.handshake.McHandshakeResponse;
import com.zalralix.coupling.protocol.MiCouplingServiceFactory;
import com.zalralix.util.MiOpt;

import java.io.IOException;
import java.rmi.ConnectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class McRmiCouplingServiceFactory implements MiCouplingServiceFactory {

	private final List<McRmiCouplingService> services = new CopyOnWriteArrayList<>();

	@Override
	public MiCouplingService createServiceForClient(String host, int port, McHandshakeResponse handshake) throws IOException {
		try {
			// The server stand-in serves this machine only, so it calls the client back at the same address.
			System.setProperty("java.rmi.server.hostname", host);
			final McRmiCouplingService service = new McRmiCouplingService(
					(MiRmiCouplingService) LocateRegistry.getRegistry(host, port).lookup(handshake.getBindingName()), host + ":" + port);
			services.add(service);
			return service;
		} catch (NotBoundException e) {
			throw new IOException("No coupling service '" + handshake.getBindingName() + "' at " + host + ":" + port, e);
		}
	}

	@Override
	public void disposeAllServices() {
		for (McRmiCouplingService service : services) {
			service.remote = null;
		}
		services.clear();
	}

	/** The client's callback handler, exported for the server to call while a request runs. */
	private record McExportedCallbackHandler(MiCallbackHandler handler) implements MiRmiCallbackHandler {

		@Override
		public <T> MiOpt<T> handleCallback(MiCallbackMethod<T> callback) throws Exception {
			return handler.handleCallback(callback);
		}
	}

	private static final class McRmiCouplingService implements MiCouplingService {

		private volatile MiRmiCouplingService remote;
		private final String address;

		private McRmiCouplingService(MiRmiCouplingService remote, String address) {
			this.remote = remote;
			this.address = address;
		}

		private MiRmiCouplingService remote() throws ConnectException {
			final MiRmiCouplingService current = remote;
			if (current == null) {
				throw new ConnectException("Coupling service to " + address + " was disposed");
			}
			return current;
		}

		@Override
		public MiClientContext createContext() throws McCallException, RemoteException {
			return remote().createContext();
		}

		@Override
		public void disposeContext(MiClientContext context) throws RemoteException, McCallException {
			remote().disposeContext(context);
		}

		@Override
		public <T> MiContextResponse<T> executeRequest(MiClientRequest<T> request, MiClientContext context, MiCallbackHandler callbackHandler)
				throws McCallException, RemoteException {
			final McExportedCallbackHandler callbacks = new McExportedCallbackHandler(callbackHandler);
			UnicastRemoteObject.exportObject(callbacks, 0);
			try {
				return remote().executeRequest(request, context, callbacks);
			} finally {
				UnicastRemoteObject.unexportObject(callbacks, true);
			}
		}

		@Override
		public <T> T echo(T data) throws RemoteException {
			return remote().echo(data);
		}

		@Override
		public String toString() {
			return "RMI coupling service at " + address + (remote == null ? " (disposed)" : "");
		}
	}
}
