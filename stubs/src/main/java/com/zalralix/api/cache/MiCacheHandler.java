// Stand-in for the platform's view of the client cache's state.
package com.zalralix.api.cache;

public interface MiCacheHandler {
	boolean isEnabled();
}
