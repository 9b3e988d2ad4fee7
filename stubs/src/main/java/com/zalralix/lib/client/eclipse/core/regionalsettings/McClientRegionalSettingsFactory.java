// Stand-in for the platform's source of the client's regional settings.
package com.zalralix.lib.client.eclipse.core.regionalsettings;

import java.util.Locale;

public final class McClientRegionalSettingsFactory {

	private static final McClientRegionalSettingsFactory instance = new McClientRegionalSettingsFactory();

	private McClientRegionalSettingsFactory() {
	}

	public static McClientRegionalSettingsFactory getInstance() {
		return instance;
	}

	public Locale getRegionalSettings() {
		return Locale.getDefault();
	}
}
