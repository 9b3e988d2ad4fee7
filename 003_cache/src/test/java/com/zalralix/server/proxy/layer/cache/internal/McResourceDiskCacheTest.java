/*
 * Checks the resource disk cache on its own. Resources are stored under a folder per type, below a
 * folder named from address, port and user. They are read back by a new instance, removed by type,
 * and mcsl files are kept in memory only. Two setups leave the cache disabled: a user folder that
 * can be neither renamed nor removed, and a platform without a user location. Each helper call
 * builds a fresh instance, so instances share state only through the disk.
 */
package com.zalralix.server.proxy.layer.cache.internal;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalralix.api.cache.McClientConfigurationData;
import com.zalralix.api.connection.McServerConnectionInfo;
import com.zalralix.api.security.McZalralixUserPrincipal;
import com.zalralix.host.McHostPlatform;
import com.zalralix.util.McFileResource;
import com.zalralix.util.McFileUtil;
import com.zalralix.util.McKey;
import com.zalralix.util.MeResourceType;
import com.zalralix.util.MiFileDescriptor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.joda.time.DateTimeZone;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class McResourceDiskCacheTest {

	@BeforeAll
	static void startPlatform() throws Exception {
		McHostPlatform.start(Files.createTempDirectory(Path.of("target"), "user-area").toFile());
	}

	private static McResourceDiskCache cache(int port, String user, boolean unhealthy) {
		return new McResourceDiskCache(new McServerConnectionInfo(McKey.key("rmi"), McKey.key("127.0.0.1"), port), new McZalralixUserPrincipal(user, null),
				true, true, unhealthy, DateTimeZone.UTC);
	}

	private static File folder(String user) {
		// Port 1 is fixed here, so this helper only matches caches built with port 1.
		return new File(McFileUtil.getCachePath(), "127.0.0.1_1" + File.separator + user);
	}

	private static McFileResource resource(String key) {
		// The contents are the key's own bytes, so a value read back can be compared with a
		// freshly built resource.
		return new McFileResource(McKey.key(key), key.getBytes(UTF_8), "test");
	}

	private static MiFileDescriptor descriptor(String key) {
		return resource(key).getDescriptor();
	}

	@Test
	void keepsResourcesOnDiskForTheNextInstance() throws Exception {
		final McResourceDiskCache cache = cache(1, "store", false);
		// A client configuration is set before anything is stored; its contents carry an MCWL
		// entry.
		cache.setCacheConfiguration(new McClientConfigurationData(
				new McFileResource(McKey.key("client-configuration.mcil"), "MCWL=2024-05-02T09:30:00".getBytes(UTF_8), "test"), DateTimeZone.UTC));
		cache.store(resource("Orders.mcwl"));
		// The key "Orders.mcwl" is stored lowercased as orders.mcwl, inside a folder named after
		// its extension.
		assertTrue(new File(folder("store"), "mcwl/orders.mcwl").isFile());
		// A second instance for the same port and user reads back the file the first one wrote.
		assertArrayEquals(resource("Orders.mcwl").getContents(), cache(1, "store", false).fetch(descriptor("orders.mcwl")).getContents());
		// an instance told the disk was unhealthy starts empty
		assertTrue(cache(1, "store", true).fetchOpt(descriptor("orders.mcwl")).isNone());
	}

	@Test
	void invalidatesByType() {
		final McResourceDiskCache cache = cache(1, "types", false);
		for (String key : new String[] { "orders.mcwl", "save.png" }) {
			cache.store(resource(key));
		}
		// Invalidating IMAGE deletes the png folder and the png entry, while the mcwl resource is
		// still served.
		cache.invalidate(MeResourceType.IMAGE);
		assertFalse(new File(folder("types"), "png").exists());
		assertTrue(cache.fetchOpt(descriptor("save.png")).isNone());
		assertTrue(cache.fetchOpt(descriptor("orders.mcwl")).isDefined());
		// Invalidating MCIL clears everything, the mcwl resource included.
		cache.invalidate(MeResourceType.MCIL);
		assertTrue(cache.isEmpty());
		assertTrue(cache.fetchOpt(descriptor("orders.mcwl")).isNone());
	}

	@Test
	void keepsCouplingConfigurationInMemoryOnly() {
		final McResourceDiskCache cache = cache(1, "mcsl", false);
		cache.store(resource("setup.mcsl"));
		// The mcsl resource counts as cached although no mcsl folder is written under the user's
		// folder.
		assertTrue(cache.isCached(descriptor("setup.mcsl")));
		assertFalse(new File(folder("mcsl"), "mcsl").exists());
		cache.invalidate(MeResourceType.MCSL);
		assertFalse(cache.isCached(descriptor("setup.mcsl")));
	}

	@Test
	void writesNothingWhenTheFolderCannotBeCleared() {
		// the folder "." of a user can be neither renamed nor removed
		final McResourceDiskCache cache = cache(2, ".", false);
		cache.store(resource("orders.mcwl"));
		// The failed store leaves the cache disabled, and no type folder appears under the port 2
		// folder.
		assertFalse(cache.isEnabled());
		assertFalse(new File(McFileUtil.getCachePath(), "127.0.0.1_2" + File.separator + "mcwl").exists());
	}

	@Test
	void staysInactiveWithoutAUserLocation() throws Exception {
		// The running platform is shut down so it can start again with a different user area;
		// finally shuts it down again and restarts it with a new temporary area for later tests.
		EclipseStarter.shutdown();
		// "@none" as the user area leaves the platform without a user location
		McHostPlatform.start(new File("target/none") {
			@Override
			public String getAbsolutePath() {
				return "@none";
			}
		});
		try {
			final McResourceDiskCache cache = cache(3, "none", false);
			cache.store(resource("orders.mcwl"));
			assertFalse(cache.isEnabled());
			// While inactive, the cache reports the stored resource as not cached.
			assertFalse(cache.isCached(descriptor("orders.mcwl")));
		} finally {
			EclipseStarter.shutdown();
			startPlatform();
		}
	}
}
