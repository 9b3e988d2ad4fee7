// Stand-in for the platform's cache of localized resources.
package com.zalralix.api.cache;

import com.zalralix.termtransformation.McXmlTransformationLocalizer;

public final class McLocalizingCache {
	private final String name;
	private final McResourceMemoryCache.McFactory factory;
	private final McXmlTransformationLocalizer localizer;

	public McLocalizingCache(String name, McResourceMemoryCache.McFactory factory, McXmlTransformationLocalizer localizer) {
		this.name = name;
		this.factory = factory;
		this.localizer = localizer;
	}

	@Override
	public String toString() {
		return name;
	}
}
