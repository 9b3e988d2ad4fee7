// Stand-in for the platform's cache state.
package com.zalralix.util.caching;

public interface MiCacheState {
	boolean isEnabled();
}
