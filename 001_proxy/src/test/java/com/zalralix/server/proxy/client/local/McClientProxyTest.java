/*
 * Integration tests of the client proxy against one McTestServer, which is started before all
 * tests and closed after them. Most tests log in anew through server.login and then drive the
 * model-side proxy: connecting, login and its listeners, configuration and response caching,
 * request execution across a server restart, callback routing, user switching and logout. Two
 * recorder classes keep the last login and icon notifications in static fields that tests read
 * afterwards. Tests that stop the shared server restart it in a finally block, so later tests find
 * it running.
 */
package com.zalralix.server.proxy.client.local;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.zalralix.server.proxy.McTestValues.RF;
import static com.zalralix.server.proxy.McTestValues.WS;

import com.zalralix.api.McCallException;
import com.zalralix.api.cache.MiResourceCache;
import com.zalralix.api.callbacks.MiCallbackHandler;
import com.zalralix.api.connection.McServerConnectionInfo;
import com.zalralix.api.dialog.McLayoutName;
import com.zalralix.api.dialog.MiDialogLayout;
import com.zalralix.api.dialog.MiLayoutName;
import com.zalralix.api.environment.MiEnvironment;
import com.zalralix.api.mailbox.McMailbox;
import com.zalralix.api.mailbox.MiMailboxScope;
import com.zalralix.api.mailbox.MiMessage;
import com.zalralix.api.security.McZalralixUserPrincipal;
import com.zalralix.api.utils.container.McContainerPaneName;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.api.workspace.request.connection.MiForeignKeyDescriptor;
import com.zalralix.api.workspace.response.MiAdditionalWorkspacePaneResponse;
import com.zalralix.api.workspace.response.MiWorkspaceSpecResponse;
import com.zalralix.client.client.proxy.MiClientProxy4Main;
import com.zalralix.client.client.proxy.MiClientProxy4Model;
import com.zalralix.client.client.proxy.MiClientProxyFactory;
import com.zalralix.client.client.proxy.MiClientProxyFactory.MiRestartCallback;
import com.zalralix.client.main.proxy.McMainProxyFactory;
import com.zalralix.coupling.MiCouplingService;
import com.zalralix.coupling.protocol.client.request.McClientModelRequest;
import com.zalralix.coupling.protocol.client.response.McClientCouplingResponse;
import com.zalralix.coupling.protocol.client.response.MiClientCouplingResponse;
import com.zalralix.coupling.protocol.icons.McIconsRequest;
import com.zalralix.coupling.protocol.workspace.response.McWorkspaceDataResponse;
import com.zalralix.coupling.rmi.McTestServer;
import com.zalralix.coupling.rmi.McTestServer.McMemoryCache;
import com.zalralix.requestrunner.request.MiDataFetchCommandDescriptor.MeCommandCategory;
import com.zalralix.server.proxy.McTestValues.McCommand;
import com.zalralix.server.proxy.MiProxyIconsListener;
import com.zalralix.server.proxy.MiProxyLoginListener;
import com.zalralix.util.McFileResource;
import com.zalralix.util.McIdentifier;
import com.zalralix.util.McKey;
import com.zalralix.util.MeResourceType;
import com.zalralix.util.MiKey;
import com.zalralix.util.eclipse.McPluginId;
import com.zalralix.util.errorhandling.McError;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.StreamSupport;

import jaxb.mwsl.structure.XeComponentType;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class McClientProxyTest {

	/**
	 * The test server's first two users: USER for ordinary logins, OTHER as the target of the user
	 * switch.
	 */
	private static final String USER = McTestServer.users().get(0);
	private static final String OTHER = McTestServer.users().get(1);
	/**
	 * Sorted file names of the server's icon folder. Tests compare icon lists against this exact
	 * order, so the proxy must report icons sorted by name. If the folder is missing, File.list
	 * returns null and class initialization fails.
	 */
	private static final List<String> ICONS = Arrays.stream(new File(McTestServer.DATA, "icons").list()).sorted().toList();
	/**
	 * Completes a restart at once, without reconnecting, for tests that do not look at restarts.
	 */
	private static final MiRestartCallback RESTART = (info, user, done) -> done.run();
	private static McTestServer server;

	/** Registered by the test plugin.xml: the proxy of the last login and the user it had then. */
	public static final class McLoginRecorder implements MiProxyLoginListener {
		/**
		 * Overwritten on each login, so it holds only the latest one. refusesAWrongPassword sets
		 * it to null first, to show that a failed login leaves it untouched.
		 */
		static volatile MiClientProxy4Main proxy;
		static volatile String user;

		@Override
		public void loginSucceeded(MiClientProxy4Main clientProxy) {
			proxy = clientProxy;
			// The user name is copied at notification time, so later changes to the principal do
			// not change it.
			user = clientProxy.getZalralixUserPrincipal().get().getUserName();
		}
	}

	/** Registered by the test plugin.xml: the names of the last icons. */
	public static final class McIconsRecorder implements MiProxyIconsListener {
		static volatile List<String> icons;

		@Override
		public void icons(MiList<McFileResource> list) {
			icons = names(list);
		}
	}

	@BeforeAll
	static void startServer() throws Exception {
		// One server for the whole class; each test builds its own proxies against it.
		server = new McTestServer();
	}

	@AfterAll
	static void stopServer() {
		server.close();
	}

	private static List<String> names(Iterable<McFileResource> resources) {
		// A sequential stream keeps the iteration order of the resources, which the list
		// comparisons depend on.
		return StreamSupport.stream(resources.spliterator(), false).map(resource -> resource.getKey().asString()).toList();
	}

	private static MiList<MiMessage> mailbox(MiClientProxy4Main proxy) throws Exception {
		// The scope is closed when the try block ends; the messages are read with the KEEP action
		// and returned.
		try (MiMailboxScope scope = McMailbox.forUser(proxy.getZalralixUserPrincipal().get())) {
			return scope.getMailbox().get().getAllMessages(McMailbox.Action.KEEP);
		}
	}

	@Test
	void connectsByTheCanonicalConnectMethod() throws Exception {
		// The connection info is rebuilt with connect method "RMI" and the server's own address
		// and port.
		final MiClientProxyFactory factory = McMainProxyFactory.getMainProxyFactory().getClientProxyFactory();
		final McServerConnectionInfo info = server.getConnectionInfo();
		final MiClientProxy4Main proxy = factory.createClientProxy(
				new McServerConnectionInfo(McKey.key("RMI"), info.getServerAddress(), info.getServerPort()), null, RESTART);
		final MiCouplingService service = proxy.connect();
		// A second connect returns the same service, so the proxy holds on to its connection.
		assertSame(service, proxy.connect());
		assertEquals("ping", service.echo("ping"));
		// An unknown connect method fails already when the proxy is created, before any connect
		// call.
		final McError e = assertThrows(McError.class, () -> factory.createClientProxy(
				new McServerConnectionInfo(McKey.key("Corba"), info.getServerAddress(), info.getServerPort()), null, RESTART));
		assertTrue(e.getMessage().endsWith("Unknown/unsupported connect method: Corba"), e.getMessage());
	}

	@Test
	void logsInAndTellsTheListeners() {
		final MiClientProxy4Main proxy = server.login(USER, RESTART);
		assertEquals(USER, proxy.getZalralixUserPrincipal().get().getUserName());
		// A successful login notifies the login listener with this very proxy and the icons
		// listener with the server's icons.
		assertSame(proxy, McLoginRecorder.proxy);
		assertEquals(USER, McLoginRecorder.user);
		assertEquals(ICONS, McIconsRecorder.icons);
		final MiEnvironment environment = proxy.getClientContext().get().getEnvironment();
		assertTrue(environment.getEnvironment("system.timezone").isDefined() && environment.getEnvironment("client.timezone").isDefined());
	}

	@Test
	void refusesAWrongPassword() {
		final MiClientProxy4Main proxy = server.createClientProxy(RESTART);
		// Cleared first so that the assertNull below shows that a failed login notifies no
		// listener.
		McLoginRecorder.proxy = null;
		final McError e = assertThrows(McError.class,
				() -> proxy.login(new McZalralixUserPrincipal(USER, McTestServer.credentials(USER, "wrong")), McTypeSafe.createHashSet()));
		assertTrue(e.getMessage().contains("Bad user name or password"), e.getMessage());
		// After a refused login the proxy has no client context.
		assertTrue(proxy.getClientContext().isNone());
		assertNull(McLoginRecorder.proxy);
	}

	@Test
	void updatesTheClientConfiguration() throws Exception {
		final McMemoryCache cache = new McMemoryCache();
		// useCache replaces the process-wide cache and returns the previous one. The finally block
		// puts it back, even if the update throws, so other tests see the usual cache.
		final MiResourceCache previous = McTestServer.useCache(cache);
		try {
			server.login(USER, RESTART).updateClientConfigurationData();
		} finally {
			McTestServer.useCache(previous);
		}
		// The cache entry under key client-configuration.mcil must hold exactly the bytes of the
		// server's data file.
		assertArrayEquals(Files.readAllBytes(new File(McTestServer.DATA, "resources/client-configuration.mcil").toPath()),
				cache.resources.get(McKey.key("client-configuration.mcil")).getContents());
	}

	@Test
	void executesRequestsAndRetriesOnceAfterARestart() throws Exception {
		// The second request runs after a stop and start on the same client and still succeeds.
		// The third runs with the server down and must fail with an McError wrapping an
		// IOException, so the proxy retries only where a restarted server can answer.
		final MiClientProxy4Model client = server.login(USER, RESTART).getClientProxy4Model().unwrap();
		assertEquals(ICONS, names(client.executeRequest(new McIconsRequest())));
		server.stop();
		server.start();
		assertEquals(ICONS, names(client.executeRequest(new McIconsRequest())));
		server.stop();
		try {
			assertInstanceOf(IOException.class, assertThrows(McError.class, () -> client.executeRequest(new McIconsRequest())).getCause());
		} finally {
			server.start();
		}
	}

	@Test
	void refusesRequestsBeforeLogin() {
		// A proxy that never logged in refuses direct execution with an McError.
		final MiClientProxy4Model client = server.createClientProxy(RESTART).getClientProxy4Model().unwrap();
		final McError e = assertThrows(McError.class, () -> client.executeRequest(new McIconsRequest()));
		assertTrue(e.getMessage().contains("No local context"), e.getMessage());
		final List<String> callbacks = new ArrayList<>();
		// processClientRequest does not throw here; the same "No local context" error reaches the
		// handler as an error callback.
		client.processClientRequest(McTestServer.specRequest(client, "orders"), McTestServer.callbacks(callbacks));
		assertTrue(callbacks.get(0).startsWith("McErrorCallback[Cannot execute request: No local context"), callbacks.get(0));
	}

	@Test
	void switchingUserAsksTheHostToRestart() throws Exception {
		final List<Object> restarts = new ArrayList<>();
		// This restart callback records the connection info and the principal it receives, then
		// completes.
		final MiClientProxy4Main proxy = server.login(USER, (info, user, done) -> {
			restarts.add(info);
			restarts.add(user);
			done.run();
		});
		final Display display = Display.getDefault();
		// readAndDispatch returns false once the SWT queue is empty, so this loop runs every
		// pending event. Right after login no restart has been asked for.
		while (display.readAndDispatch()) {}
		assertTrue(restarts.isEmpty());
		// Setting another user's credentials leads, after the queue is pumped, to exactly one
		// restart request with this proxy's connection info and a principal equal to OTHER's.
		proxy.getClientProxy4Model().unwrap().setCredentials(McTestServer.user(OTHER).getCredentials());
		while (display.readAndDispatch()) {}
		assertEquals(List.of(proxy.getServerConnectionInfo(), McTestServer.user(OTHER)), restarts);
		// done: the new user is taken out of the context
		assertTrue(proxy.getZalralixUserPrincipal().isNone());
		// the host signs in with the principal it received, once
		final McZalralixUserPrincipal reconnect = (McZalralixUserPrincipal) restarts.get(1);
		// The principal handed to the restart callback logs in once. A second login with it is
		// refused as a bad password, so it can be used only one time.
		proxy.login(reconnect, McTypeSafe.createHashSet());
		assertEquals(OTHER, proxy.getZalralixUserPrincipal().get().getUserName());
		final McError e = assertThrows(McError.class, () -> proxy.login(reconnect, McTypeSafe.createHashSet()));
		assertTrue(e.getMessage().contains("Bad user name or password"), e.getMessage());
	}

	@Test
	void processesClientModelRequests() throws Exception {
		final MiClientProxy4Main proxy = server.login(USER, RESTART);
		final MiClientProxy4Model client = proxy.getClientProxy4Model().unwrap();
		final List<String> callbacks = new ArrayList<>();
		final MiCallbackHandler handler = McTestServer.callbacks(callbacks);
		// A spec request for "orders" answers with a workspace spec keyed only by "orders".
		final MiClientCouplingResponse spec = client.processClientRequest(McTestServer.specRequest(client, "orders"), handler);
		assertEquals(Set.of(McKey.key("orders")), ((MiWorkspaceSpecResponse) McTestServer.responses(spec).get(0)).getWorkspaceSpec().keySet());
		// The data request for "order" leaves exactly one message in the user's mailbox.
		client.processClientRequest(McTestServer.dataRequest(client, "order"), handler);
		assertEquals(1, mailbox(proxy).size());
		final McClientModelRequest failing = McTestServer.specRequest(client, "nosuch");
		// A request for an unknown workspace gives a response with no window responses, whose text
		// names the request identity. It raises one error callback mentioning "nosuch" and leaves
		// the mailbox as it was.
		final MiClientCouplingResponse failed = client.processClientRequest(failing, handler);
		assertTrue(failed.getWindowResponses().isEmpty() && failed.toString().contains(failing.getIdentity().toString()), failed.toString());
		assertEquals(1, callbacks.size());
		assertTrue(callbacks.get(0).contains("nosuch"), callbacks.get(0));
		assertEquals(1, mailbox(proxy).size());
		// the mailbox keeps just the messages of the last answered request
		client.processClientRequest(McTestServer.specRequest(client, "orders"), handler);
		assertTrue(mailbox(proxy).isEmpty());
		// when the error callback fails, the request's own error comes out
		assertInstanceOf(McCallException.class, assertThrows(McError.class, () -> client.processClientRequest(failing, McTestServer.callbacks(null))).getCause());
	}

	@Test
	void routesServerCallbacksToTheRequestHandlerThenTheLoginHandler() throws Exception {
		final MiClientProxy4Main proxy = server.login(USER, RESTART);
		final MiClientProxy4Model client = proxy.getClientProxy4Model().unwrap();
		final List<String> requestCallbacks = new ArrayList<>();
		// One data request covers an existing and an unknown container. The existing one still
		// answers with one line, and the error goes to the handler passed with the request.
		final MiClientCouplingResponse response = client.processClientRequest(McTestServer.dataRequest(client, "order", "nosuch"),
				McTestServer.callbacks(requestCallbacks));
		assertEquals(1, ((McWorkspaceDataResponse) McTestServer.responses(response).get(0)).getLines().size());
		assertEquals(1, requestCallbacks.size());
		assertTrue(requestCallbacks.get(0).contains("No container nosuch"), requestCallbacks.get(0));
		final List<String> loginCallbacks = new ArrayList<>();
		// callbacks(null) makes the request handler fail, so the proxy's login handler receives
		// the error instead.
		proxy.setLoginCallbackHandler(McTestServer.callbacks(loginCallbacks));
		client.processClientRequest(McTestServer.dataRequest(client, "nosuch"), McTestServer.callbacks(null));
		assertEquals(1, loginCallbacks.size());
		assertTrue(loginCallbacks.get(0).contains("No container nosuch"), loginCallbacks.get(0));
	}

	@Test
	void registersResponsesInACache() throws Exception {
		final MiClientProxy4Main proxy = server.login(USER, RESTART);
		final MiClientProxy4Model client = proxy.getClientProxy4Model().unwrap();
		final McClientModelRequest request = McTestServer.specRequest(client, "orders");
		// Menu and enumeration requests are added to the same request, so a single response yields
		// workspace, menu and enumeration resources.
		client.createMenuRequest(request, McTestServer.WINDOW, McKey.key("main"));
		client.createAllEnumerationsRequest(request);
		final McMemoryCache cache = new McMemoryCache();
		proxy.registerResponse(client.processClientRequest(request, McTestServer.callbacks(new ArrayList<>())), cache);
		assertTrue(names(cache.resources.values()).containsAll(List.of("orders.mcwl", "main.mcml", "enumerations.mcel")), cache.resources.toString());
		// Spec responses add nothing to listTypes. It only gains IMAGE once a response with
		// general image resources is registered.
		assertTrue(cache.listTypes.isEmpty());
		final McClientCouplingResponse icons = new McClientCouplingResponse(McIdentifier.create("icons"));
		icons.putGeneralFileResources(MeResourceType.IMAGE, client.executeRequest(new McIconsRequest()));
		proxy.registerResponse(icons, cache);
		assertEquals(List.of(MeResourceType.IMAGE), cache.listTypes);
		assertTrue(names(cache.resources.values()).containsAll(ICONS));
	}

	/**
	 * A foreign key descriptor with chosen names; the test passes only this interface, not the
	 * reversed one.
	 */
	private record McSearch(MiKey getName, MiContainerPaneName getSearchContainerPaneName, MiContainerPaneName getHostContainerPaneName)
			implements MiForeignKeyDescriptor {
	}

	@Test
	void answersSearchPaneSpecsWithTheLayoutAskedFor() throws Exception {
		final MiClientProxy4Main proxy = server.login(USER, RESTART);
		final MiClientProxy4Model client = proxy.getClientProxy4Model().unwrap();
		final McSearch orderline = new McSearch(McKey.key("orderNo"), McContainerPaneName.create("orderline", "lines"), McContainerPaneName.create("order", "head"));
		final McMemoryCache cache = new McMemoryCache();
		final List<String> layouts = new ArrayList<>();
		// The first pass asks for layout "common"; the second passes the undefined layout name. In
		// that case the answer uses the layout named after the search container, here "orderline",
		// so the expected order is common.mcdl and then orderline.mcdl.
		for (MiLayoutName layout : List.of(new McLayoutName(McKey.key("common")), McLayoutName.undefined())) {
			final McClientModelRequest request = new McClientModelRequest();
			// The foreign key request is nested in a workspace pane spec request, which is nested
			// in a window pane spec request for workspace instance "orders-1".
			client.createRequest(request, McTestServer.WINDOW, client.getWindowProxy4Model().unwrap().createPaneSpecRequest(McIdentifier.create("orders-1"),
					WS.createPaneSpecRequest(McKey.key("orders"), McIdentifier.create("search"), RF.createForeignKeyRequest(XeComponentType.TABLE,
							McPluginId.create("x"), orderline, layout, new McCommand(MeCommandCategory.FOREIGN_KEY_QUERY)))));
			final MiClientCouplingResponse response = client.processClientRequest(request, McTestServer.callbacks(null));
			// Registering each response must also put that pass's layout resource into the cache,
			// as the final assertion checks.
			proxy.registerResponse(response, cache);
			for (Map.Entry<MiLayoutName, MiDialogLayout> entry : ((MiAdditionalWorkspacePaneResponse) McTestServer.responses(response).get(0))
					.getPaneSpecResponses().get(0).getPaneSpecResponse().getLayouts()) {
				layouts.add(entry.getValue().get().getKey().asString());
			}
		}
		assertEquals(List.of("common.mcdl", "orderline.mcdl"), layouts);
		assertTrue(cache.resources.keySet().containsAll(List.of(McKey.key("common.mcdl"), McKey.key("orderline.mcdl"))), cache.resources.toString());
	}

	@Test
	void logsOut() throws Exception {
		final MiClientProxy4Main proxy = server.login(USER, RESTART);
		// disconnect(true) drops the client context, and the model proxy then refuses requests.
		proxy.disconnect(true);
		assertTrue(proxy.getClientContext().isNone());
		final McError e = assertThrows(McError.class, () -> proxy.getClientProxy4Model().unwrap().executeRequest(new McIconsRequest()));
		assertTrue(e.getMessage().contains("No local context"), e.getMessage());
		proxy.login(McTestServer.user(USER), McTypeSafe.createHashSet());
		final MiCouplingService service = proxy.connect();
		// With the server down, logout fails with "Logout failed", yet the context is cleared
		// anyway.
		server.stop();
		try {
			assertEquals("Logout failed", assertThrows(McError.class, () -> proxy.disconnect(true)).getMessage());
			assertTrue(proxy.getClientContext().isNone());
		} finally {
			server.start();
		}
		// the connection is dropped all the same
		assertNotSame(service, proxy.connect());
	}
}
