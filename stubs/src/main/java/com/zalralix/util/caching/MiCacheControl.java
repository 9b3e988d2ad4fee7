// Stand-in for the platform's cache control.
package com.zalralix.util.caching;

public interface MiCacheControl extends MiCacheState {
}
