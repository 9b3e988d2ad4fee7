// Stand-in for the platform's holder of the process-wide client caches.
package com.zalralix.api.cache;

import com.zalralix.api.McResourceNotFoundException;
import com.zalralix.util.McFileResource;
import com.zalralix.util.McOpt;
import com.zalralix.util.MiFileDescriptor;
import com.zalralix.util.MiOpt;
import com.zalralix.util.caching.MiCacheControl;

public final class McCacheHandler {
	private static volatile MiResourceCache cache = new McResourceCacheBase("No cache", false) {
		@Override
		protected McFileResource storeResource(McFileResource resource) {
			return resource;
		}

		@Override
		public McFileResource fetch(MiFileDescriptor resource) throws McResourceNotFoundException {
			throw new McResourceNotFoundException(resource.getKey().asCanonical());
		}

		@Override
		public boolean isCached(MiFileDescriptor resource) {
			return false;
		}

		@Override
		public boolean isEmpty() {
			return true;
		}

		@Override
		public MiOpt<MiCacheControl> getEmbeddedCache() {
			return McOpt.none();
		}
	};
	private static final MiCacheHandler HANDLER = () -> cache.isEnabled();

	private McCacheHandler() {}

	public static MiResourceCache getCache() {
		return cache;
	}

	public static MiCacheHandler get() {
		return HANDLER;
	}

	public static synchronized void setCache(MiResourceCache resourceCache, McLocalizingCache localizing) {
		cache = resourceCache;
	}
}
