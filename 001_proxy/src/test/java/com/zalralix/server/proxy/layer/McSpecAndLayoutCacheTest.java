/*
 * Checks McSpecAndLayoutCache lookups: specs by name, layouts by spec and layout name, and none
 * for anything unknown.
 */
package com.zalralix.server.proxy.layer;

import static com.zalralix.server.proxy.McTestValues.key;
import static com.zalralix.util.McOpt.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.junit.jupiter.api.Test;

class McSpecAndLayoutCacheTest {

	@Test
	void firstEntryPerSpecNameWins() {
		McSpecAndLayoutCache<String, String> cache = new McSpecAndLayoutCache<>();
		cache.add(key("a"), "a", key("l1"), "l1");
		// The test expects key "A" to count as the same spec name as "a". This entry is therefore
		// ignored, and layout l2 is not found under "a".
		cache.add(key("A"), "a2", key("l2"), "l2");
		// Adds a spec with several layouts at once; both x and y are kept, and y is looked up
		// below.
		cache.add(key("b"), "b", List.of(Map.entry(key("x"), "x"), Map.entry(key("y"), "y")));
		assertEquals(List.of(opt("a"), opt("l1"), none(), opt("b"), opt("y"), none(), none()), List.of(cache.getSpec(key("a")),
				cache.getLayout(key("a"), key("l1")), cache.getLayout(key("a"), key("l2")), cache.getSpec(key("b")), cache.getLayout(key("b"), key("y")),
				cache.getSpec(key("c")), cache.getLayout(key("c"), key("l1"))));
	}
}
