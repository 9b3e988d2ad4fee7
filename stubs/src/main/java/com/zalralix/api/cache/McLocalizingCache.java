// Stand-in for the platform's cache of localized resources.
package com.zalralix.api.cache;

import com.zalralix.termtransformation.McXmlTransformationLocalizer;

public final class McLocalizingCache {

	public McLocalizingCache(String name, McResourceMemoryCache.McFactory factory, McXmlTransformationLocalizer localizer) {
	}
}
