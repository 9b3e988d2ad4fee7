// Stand-in for the ERP server: serves a data folder over RMI on 127.0.0.1 (main: <port> [dataDir]).
package com.zalralix.coupling.rmi;

import com.zalralix.api.McCallException;
import com.zalralix.api.McClientContextManager;
import com.zalralix.api.MiClientContext;
import com.zalralix.api.MiClientRequest;
import com.zalralix.api.cache.McCacheHandler;
import com.zalralix.api.cache.McLocalizingCache;
import com.zalralix.api.cache.McResourceMemoryCache;
import com.zalralix.coupling.McContextResponse;
import com.zalralix.coupling.MiContextResponse;
import com.zalralix.coupling.client.McClientCoupling;
import com.zalralix.coupling.handshake.McHandshakeResponse;
import com.zalralix.coupling.protocol.McClientContext;
import com.zalralix.termtransformation.McXmlTransformationLocalizer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.security.PrivilegedExceptionAction;
import java.time.Instant;
import java.util.TimeZone;

public final class McRmiServer implements MiRmiCouplingService {

	private static final String TIME_ZONE_PROPERTY = "zalralix.server.timezone";

	private static Registry registry;
	private static McRmiServer server;

	private final McHandshakeResponse handshake;
	private final McServerClientCoupling coupling;

	private McRmiServer(McHandshakeResponse handshake, McServerClientCoupling coupling) {
		this.handshake = handshake;
		this.coupling = coupling;
	}

	public static void main(String[] args) throws Exception {
		final int port = Integer.parseInt(args[0]);
		final File dataDir = new File(args.length > 1 ? args[1] : "stubs/data").getCanonicalFile();
		final String zoneId = System.getProperty(TIME_ZONE_PROPERTY);
		final TimeZone zone = zoneId == null ? TimeZone.getDefault() : TimeZone.getTimeZone(zoneId);
		final McServerClientCoupling coupling = new McServerClientCoupling(dataDir, zone);
		McCacheHandler.setCache(new McDataFolderCache(new File(dataDir, "resources")),
				new McLocalizingCache("Server store", McResourceMemoryCache.McFactory.INSTANCE, new McXmlTransformationLocalizer()));
		McClientCoupling.set(coupling);

		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		final RMIServerSocketFactory loopback = p -> new ServerSocket(p, 0, InetAddress.getLoopbackAddress());
		final String bindingName = "coupling-" + Instant.now().toEpochMilli();
		server = new McRmiServer(new McHandshakeResponse("ERP server stand-in serving " + dataDir, bindingName), coupling);
		registry = LocateRegistry.createRegistry(port, null, loopback);
		final MiRmiCouplingService stub = (MiRmiCouplingService) UnicastRemoteObject.exportObject(server, port, null, loopback);
		registry.rebind(HANDSHAKE, stub);
		registry.rebind(bindingName, stub);
		System.out.println("Serving " + dataDir + " on 127.0.0.1:" + port + " as " + bindingName + ", time zone " + zone.getID());
	}

	@Override
	public McHandshakeResponse handshake() {
		return handshake;
	}

	@Override
	public MiClientContext createContext() {
		System.out.println("Creating a context");
		return new McClientContext();
	}

	@Override
	public void disposeContext(MiClientContext context) {
		System.out.println("Disposing " + context);
	}

	@Override
	public <T> MiContextResponse<T> executeRequest(MiClientRequest<T> request, MiClientContext context, MiRmiCallbackHandler callbacks)
			throws McCallException {
		System.out.println("Executing " + request.getRequestDescription());
		context.setEnvironment(coupling.getEnvironment());
		context.setCallbackHandler(callbacks);
		try {
			final T result = McClientContextManager.runInContext(context, (PrivilegedExceptionAction<T>) () -> request.execute(context));
			return new McContextResponse<>(result, context);
		} catch (McCallException | RuntimeException e) {
			System.out.println("Failed: " + e);
			throw e;
		} catch (Exception e) {
			System.out.println("Failed: " + e);
			throw (McCallException) new McCallException(e.toString()).initCause(e);
		}
	}

	@Override
	public <T> T echo(T data) {
		return data;
	}
}
