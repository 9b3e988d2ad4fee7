/*
 * Checks the client disk cache against a running test server. Login installs a resource disk cache
 * in the user area, and spec requests are answered from it while the server is stopped. A
 * configuration update drops cached resource types whose entry in the server's configuration
 * changed. One server is shared by the class: it starts before all tests and closes after them,
 * and each test logs in again as the first test user. The last test copies the data folder and
 * runs its own server on the copy, so editing files leaves the shared data as it was.
 */
package com.zalralix.server.proxy.layer.cache;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalralix.api.cache.McCacheHandler;
import com.zalralix.api.callbacks.MiCallbackHandler;
import com.zalralix.api.workspace.response.MiWorkspaceDataResponse;
import com.zalralix.api.workspace.response.MiWorkspaceSpecResponse;
import com.zalralix.client.client.proxy.MiClientProxy4Main;
import com.zalralix.client.client.proxy.MiClientProxy4Model;
import com.zalralix.client.client.proxy.MiClientProxyFactory.MiRestartCallback;
import com.zalralix.coupling.client.McClientCoupling;
import com.zalralix.coupling.protocol.client.response.MiClientCouplingResponse;
import com.zalralix.coupling.rmi.McTestServer;
import com.zalralix.host.McHostPlatform;
import com.zalralix.server.proxy.layer.cache.internal.McResourceDiskCache;
import com.zalralix.util.McFileUtil;
import com.zalralix.util.McKey;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class McCachingTest {

	private static final String USER = McTestServer.users().get(0);
	/**
	 * The callback only runs the completion handed to it, so a requested restart finishes without
	 * a new login.
	 */
	private static final MiRestartCallback RESTART = (info, user, done) -> done.run();
	private static McTestServer server;

	@BeforeAll
	static void start() throws Exception {
		// The host platform is started before the server, with a new temporary user area under
		// target.
		McHostPlatform.start(Files.createTempDirectory(Path.of("target"), "user-area").toFile());
		server = new McTestServer();
	}

	@AfterAll
	static void stop() {
		server.close();
	}

	@Test
	void installsADiskCacheInTheUserAreaAtLogin() {
		server.login(USER, RESTART).disconnect(true);
		// The expected cache folder is built from the loopback address, an underscore and the
		// server port, then the user name as a subfolder.
		final File folder = new File(McFileUtil.getCachePath(), "127.0.0.1_" + server.getConnectionInfo().getServerPort() + File.separator + USER);
		assertInstanceOf(McResourceDiskCache.class, McCacheHandler.getCache());
		assertEquals("McDiskCache: " + folder.getAbsolutePath(), McCacheHandler.getCache().toString());
		assertTrue(McCacheHandler.getCache().isEnabled());
	}

	@Test
	void answersFromTheCacheAndFallsBackToTheServer() throws Exception {
		final MiClientProxy4Model client = server.login(USER, RESTART).getClientProxy4Model().unwrap();
		final List<String> errors = new ArrayList<>();
		final MiCallbackHandler handler = McTestServer.callbacks(errors);
		client.processClientRequest(McTestServer.specRequest(client, "orders"), handler);
		// With the server stopped, the repeated spec request can only be answered from the cache,
		// and no error callback may be recorded.
		server.stop();
		try {
			final MiClientCouplingResponse cached = client.processClientRequest(McTestServer.specRequest(client, "orders"), handler);
			assertTrue(errors.isEmpty(), errors.toString());
			assertArrayEquals(Files.readAllBytes(new File(McTestServer.DATA, "resources/orders.mcwl").toPath()),
					((MiWorkspaceSpecResponse) McTestServer.responses(cached).get(0)).getWorkspaceSpec().get(McKey.key("orders")).getContents());
			// With the cache disabled, the same request reaches the stopped server and shows up as
			// exactly one recorded error.
			McCacheHandler.getCache().disable();
			client.processClientRequest(McTestServer.specRequest(client, "orders"), handler);
			assertEquals(1, errors.size());
		} finally {
			// Re-enabling the cache and restarting the server in finally keeps both usable for the
			// other tests, even when an assertion above fails.
			McCacheHandler.getCache().enable();
			server.start();
		}
		// After the restart the same client gets a workspace data response again.
		final MiClientCouplingResponse data = client.processClientRequest(McTestServer.dataRequest(client, "order"), handler);
		assertInstanceOf(MiWorkspaceDataResponse.class, McTestServer.responses(data).get(0));
		assertFalse(McClientCoupling.isDefined());
	}

	@Test
	void asksTheServerForTheConfigurationAndFetchesChangedTypesAgain() throws Exception {
		final Path data = Files.createTempDirectory(Path.of("target"), "data");
		// Files.walk lists each directory before its contents, so directories are created before
		// the files in them. The root maps to the temp folder itself, which REPLACE_EXISTING
		// accepts because it is still empty.
		try (Stream<Path> files = Files.walk(McTestServer.DATA.toPath())) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.copy(file, data.resolve(McTestServer.DATA.toPath().relativize(file)), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		try (McTestServer own = new McTestServer(data.toFile())) {
			final MiClientProxy4Main proxy = own.login(USER, RESTART);
			final MiClientProxy4Model client = proxy.getClientProxy4Model().unwrap();
			final MiCallbackHandler handler = McTestServer.callbacks(new ArrayList<>());
			// The configuration is fetched once before the spec request fills the cache and again
			// after the server files have changed.
			proxy.updateClientConfigurationData();
			client.processClientRequest(McTestServer.specRequest(client, "orders"), handler);
			final Path spec = data.resolve("resources/order.mccl");
			final Path configuration = data.resolve("resources/client-configuration.mcil");
			// Both the container spec file and its type's entry in the client configuration are
			// changed. The next update therefore sees the mccl type as changed.
			Files.writeString(spec, Files.readString(spec) + "<!-- changed -->");
			Files.writeString(configuration, Files.readString(configuration).replace("MCCL=2024-05-02T09:30:00", "MCCL=2025-01-06T10:00:00"));
			proxy.updateClientConfigurationData();
			final File folder = new File(McFileUtil.getCachePath(), "127.0.0.1_" + own.getConnectionInfo().getServerPort() + File.separator + USER);
			// Only the changed type's folder is dropped: mccl is gone while the workspace spec
			// under mcwl stays on disk.
			assertFalse(new File(folder, "mccl").exists());
			assertTrue(new File(folder, "mcwl/orders.mcwl").isFile());
			client.processClientRequest(McTestServer.specRequest(client, "orders"), handler);
			// Asking for the spec again fetches the edited mccl from the server and writes it back
			// into the cache folder.
			assertEquals(Files.readString(spec), Files.readString(new File(folder, "mccl/order.mccl").toPath()));
		}
	}
}
