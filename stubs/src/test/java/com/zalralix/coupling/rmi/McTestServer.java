// Test helper: the ERP server stand-in as its own process on a free loopback port, and the client-side values tests need.
package com.zalralix.coupling.rmi;

import com.zalralix.api.McResourceNotFoundException;
import com.zalralix.api.cache.McCacheHandler;
import com.zalralix.api.cache.McLocalizingCache;
import com.zalralix.api.cache.McResourceCacheBase;
import com.zalralix.api.cache.McResourceMemoryCache;
import com.zalralix.api.cache.MiResourceCache;
import com.zalralix.api.callbacks.MiCallbackHandler;
import com.zalralix.api.callbacks.MiCallbackMethod;
import com.zalralix.api.connection.McServerConnectionInfo;
import com.zalralix.api.credentials.MiUserCredentials;
import com.zalralix.api.security.McZalralixUserPrincipal;
import com.zalralix.api.utils.container.McContainerPaneName;
import com.zalralix.api.workspace.request.MiWorkspaceRequestTree;
import com.zalralix.api.workspace.response.MiAdditionalWorkspacePaneResponse;
import com.zalralix.api.workspace.response.MiWorkspaceAccessDeniedResponse;
import com.zalralix.api.workspace.response.MiWorkspaceDataResponse;
import com.zalralix.api.workspace.response.MiWorkspaceSpecResponse;
import com.zalralix.client.client.proxy.MiClientProxy4Main;
import com.zalralix.client.client.proxy.MiClientProxy4Model;
import com.zalralix.client.client.proxy.MiClientProxyFactory.MiRestartCallback;
import com.zalralix.client.handshake.McHandshakeClient;
import com.zalralix.client.main.proxy.McMainProxyFactory;
import com.zalralix.client.window.proxy.MiWindowProxy4Model;
import com.zalralix.coupling.protocol.client.request.McClientModelRequest;
import com.zalralix.coupling.protocol.client.response.MiClientCouplingResponse;
import com.zalralix.api.pane.request.MiPaneDataRequest;
import com.zalralix.coupling.protocol.pane.request.McMultiPaneDataRequest;
import com.zalralix.coupling.protocol.pane.request.McReadRequest;
import com.zalralix.coupling.protocol.window.response.MiWindowCouplingResponse;
import com.zalralix.coupling.protocol.workspace.request.McWorkspaceDataRequest;
import com.zalralix.termtransformation.McXmlTransformationLocalizer;
import com.zalralix.util.McFileResource;
import com.zalralix.util.McIdentifier;
import com.zalralix.util.McKey;
import com.zalralix.util.McOpt;
import com.zalralix.util.McWrap;
import com.zalralix.util.MeResourceType;
import com.zalralix.util.MiFileDescriptor;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.caching.MiCacheControl;
import com.zalralix.util.errorhandling.McError;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.ProcessBuilder.Redirect;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.swt.widgets.Display;

public final class McTestServer implements AutoCloseable {

	public static final File DATA = findData();
	public static final MiIdentifier WINDOW = McIdentifier.create("window-1");
	private static final Properties USERS = load(new File(DATA, "users.properties"));

	private final File data;
	private final int port;
	private Process process;

	public McTestServer() throws Exception {
		this(DATA);
	}

	/** A server of its own data folder. */
	public McTestServer(File data) throws Exception {
		this.data = data;
		try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		Runtime.getRuntime().addShutdownHook(new Thread(this::stop));
		start();
	}

	private static File findData() {
		for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
			if (new File(dir, "stubs/data/users.properties").isFile()) return new File(dir, "stubs/data");
		}
		throw new IllegalStateException("No stubs/data above " + new File("").getAbsolutePath());
	}

	private static Properties load(File file) {
		final Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return properties;
	}

	public McServerConnectionInfo getConnectionInfo() {
		return new McServerConnectionInfo(McKey.key("rmi"), McKey.key("127.0.0.1"), port);
	}

	/** Starts the server on this port and waits until it gives its handshake. */
	public synchronized void start() throws Exception {
		process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
				McRmiServer.class.getName(), Integer.toString(port), data.getPath())
				.redirectErrorStream(true).redirectOutput(Redirect.appendTo(new File("target", "test-server-" + port + ".log")))
				.start();
		for (long end = System.currentTimeMillis() + 30000;; Thread.sleep(100)) {
			try {
				McHandshakeClient.createHandshakeResponse(getConnectionInfo());
				return;
			} catch (IOException e) {
				if (!process.isAlive() || System.currentTimeMillis() > end) {
					stop();
					throw new IllegalStateException("The server did not start on port " + port, e);
				}
			}
		}
	}

	public synchronized void stop() {
		if (process != null) {
			process.destroyForcibly().onExit().join();
			process = null;
		}
	}

	@Override
	public void close() {
		stop();
	}

	/** A client proxy for this server; the display is created on the calling thread first, as the host does. */
	public MiClientProxy4Main createClientProxy(MiRestartCallback restart) {
		Display.getDefault();
		return McMainProxyFactory.getMainProxyFactory().getClientProxyFactory().createClientProxy(getConnectionInfo(), null, restart);
	}

	public MiClientProxy4Main login(String user, MiRestartCallback restart) {
		final MiClientProxy4Main proxy = createClientProxy(restart);
		proxy.login(user(user), McTypeSafe.createHashSet());
		return proxy;
	}

	/** The users of the server's users.properties, sorted. */
	public static List<String> users() {
		return USERS.stringPropertyNames().stream().sorted().toList();
	}

	public static McZalralixUserPrincipal user(String user) {
		return new McZalralixUserPrincipal(user, credentials(user, USERS.getProperty(user)));
	}

	public static MiUserCredentials credentials(String user, String password) {
		return new McCredentials(user, password);
	}

	public static McClientModelRequest specRequest(MiClientProxy4Model client, String workspace) {
		final McClientModelRequest request = new McClientModelRequest();
		client.createRequest(request, WINDOW, window(client).createSpecRequest(List.of(McKey.key(workspace)), McOpt.none()));
		return request;
	}

	/** A data request of the workspace "orders" reading the pane "head" of each container. */
	public static McClientModelRequest dataRequest(MiClientProxy4Model client, String... containers) {
		final MiIdentifier pane = McIdentifier.create("order.head");
		final MiList<MiPaneDataRequest> reads = McTypeSafe.createArrayList();
		for (String container : containers) {
			reads.add(new McReadRequest(McContainerPaneName.create(container, "head"), pane, pane, null));
		}
		final MiWorkspaceRequestTree tree = Collections::emptyIterator;
		final McClientModelRequest request = new McClientModelRequest();
		client.createRequest(request, WINDOW, window(client).createDataRequest(McIdentifier.create("orders-1"), McWrap.wrap(new McWorkspaceDataRequest(
				McKey.key("orders"), pane, new McMultiPaneDataRequest(reads), tree, McTypeSafe.createHashSet()))));
		return request;
	}

	/** A callback handler recording each callback's text (with no list it fails with an McError). */
	public static MiCallbackHandler callbacks(List<String> texts) {
		return new MiCallbackHandler() {

			@Override
			public <T> MiOpt<T> handleCallback(MiCallbackMethod<T> callback) {
				if (texts == null) throw McError.create("No callback wanted: " + callback);
				texts.add(callback.toString());
				return McOpt.none();
			}
		};
	}

	/** The workspace responses of every window of the response, in order. */
	public static List<Object> responses(MiClientCouplingResponse response) {
		final List<Object> all = new ArrayList<>();
		for (MiClientCouplingResponse.MiWindowResponse window : response.getWindowResponses()) {
			window.getData().unwrap().dispatch(new MiWindowCouplingResponse.MiDispatcher() {

				@Override
				public void accessDeniedResponse(MiWorkspaceAccessDeniedResponse denied) {
					all.add(denied);
				}

				@Override
				public void specResponse(MiWorkspaceSpecResponse spec) {
					all.add(spec);
				}

				@Override
				public void additionalPaneResponse(MiIdentifier id, MiAdditionalWorkspacePaneResponse pane) {
					all.add(pane);
				}

				@Override
				public void dataResponse(MiIdentifier id, MiWorkspaceDataResponse data) {
					all.add(data);
				}
			});
		}
		return all;
	}

	private static MiWindowProxy4Model window(MiClientProxy4Model client) {
		return client.getWindowProxy4Model().unwrap();
	}

	/** Makes cache the process-wide client cache and gives the previous one. */
	public static MiResourceCache useCache(MiResourceCache cache) {
		final MiResourceCache previous = McCacheHandler.getCache();
		McCacheHandler.setCache(cache, new McLocalizingCache("Test", McResourceMemoryCache.McFactory.INSTANCE, new McXmlTransformationLocalizer()));
		return previous;
	}

	/** The components are the getters of the interface. */
	private record McCredentials(String getUserName, String getPassword) implements MiUserCredentials {
	}

	/** An enabled client cache in memory; records the types stored as one list. */
	public static final class McMemoryCache extends McResourceCacheBase {
		public final Map<MiKey, McFileResource> resources = new ConcurrentHashMap<>();
		public final List<MeResourceType> listTypes = new ArrayList<>();

		public McMemoryCache() {
			super("Test cache", true);
		}

		@Override
		protected McFileResource storeResource(McFileResource resource) {
			resources.put(resource.getKey(), resource);
			return resource;
		}

		@Override
		public void store(MeResourceType type, MiList<McFileResource> list) {
			listTypes.add(type);
			super.store(type, list);
		}

		@Override
		public McFileResource fetch(MiFileDescriptor descriptor) throws McResourceNotFoundException {
			final McFileResource resource = resources.get(descriptor.getKey());
			if (resource == null) throw new McResourceNotFoundException(descriptor.getKey().asString());
			return resource;
		}

		@Override
		public boolean isCached(MiFileDescriptor descriptor) {
			return resources.containsKey(descriptor.getKey());
		}

		@Override
		public boolean isEmpty() {
			return resources.isEmpty();
		}

		@Override
		public MiOpt<MiCacheControl> getEmbeddedCache() {
			return McOpt.none();
		}
	}
}
