// Stand-in for the platform's basic resource cache contract.
package com.zalralix.api.cache;

import com.zalralix.api.McResourceNotFoundException;
import com.zalralix.util.McFileResource;
import com.zalralix.util.MiFileDescriptor;
import com.zalralix.util.MiOpt;
import com.zalralix.util.caching.MiCacheControl;

public interface MiResourceCacheBase extends MiCacheControl {
	void invalidate();
	void enable();
	void disable();
	boolean isEmpty();
	McFileResource store(McFileResource fileResource);
	MiOpt<McFileResource> fetchOpt(MiFileDescriptor resource);
	McFileResource fetch(MiFileDescriptor resource) throws McResourceNotFoundException;
	@Override
	boolean isEnabled();
	MiOpt<MiCacheControl> getEmbeddedCache();
	boolean isCached(MiFileDescriptor resource);
}
