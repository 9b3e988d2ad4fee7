/*
 * Checks that icons stored during a login are served later by a case-insensitive name. The test
 * installs a memory cache, logs in once and closes the server, then asks McServerIconSet for
 * "Save.PNG" and compares its pixels with the file in the test data; an unknown name yields none.
 */
package com.zalralix.server.proxy.icons;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalralix.api.cache.MiResourceCache;
import com.zalralix.coupling.rmi.McTestServer;
import com.zalralix.coupling.rmi.McTestServer.McMemoryCache;
import com.zalralix.util.McKey;

import java.io.File;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.junit.jupiter.api.Test;

class McServerIconSetTest {

	@Test
	void givesTheServersIconsByNormalizedName() throws Exception {
		final McMemoryCache cache = new McMemoryCache();
		// useCache returns the cache it replaced, which finally puts back so later tests do not
		// keep this memory cache.
		final MiResourceCache previous = McTestServer.useCache(cache);
		try (McTestServer server = new McTestServer()) {
			// A login followed by a disconnect is all that runs against the server; the restart
			// callback only runs its completion.
			server.login(McTestServer.users().get(0), (info, user, done) -> done.run()).disconnect(true);
		} finally {
			McTestServer.useCache(previous);
		}
		final ImageData expected = new ImageLoader().load(new File(McTestServer.DATA, "icons/save.png").getPath())[0];
		// This read happens after the try block has closed the server, and the image data is taken
		// at zoom 100 for the pixel comparison.
		final ImageData data = new McServerIconSet().getImageDescriptor(McKey.key("Save.PNG")).get().getImageData(100);
		assertArrayEquals(expected.data, data.data);
		assertTrue(new McServerIconSet().getImageDescriptor(McKey.key("unknown.png")).isNone());
		// The cache holds the icon under its lowercase key, which ties the mixed-case lookup to
		// what the login stored.
		assertTrue(cache.resources.containsKey(McKey.key("save.png")));
	}
}
