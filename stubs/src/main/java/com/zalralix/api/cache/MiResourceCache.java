// Stand-in for the platform's client resource cache.
package com.zalralix.api.cache;

import com.zalralix.util.McFileResource;
import com.zalralix.util.MeResourceType;
import com.zalralix.util.typesafe.MiList;

public interface MiResourceCache extends MiResourceCacheBase {
	void store(MeResourceType type, MiList<McFileResource> resources);
	void setCacheConfiguration(MiClientConfigurationData configuration);
}
