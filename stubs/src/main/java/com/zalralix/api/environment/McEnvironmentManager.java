// Stand-in for the platform's builder of the client-side environment.
package com.zalralix.api.environment;

import java.util.Locale;
import java.util.TimeZone;

import javax.security.auth.Subject;

public final class McEnvironmentManager {

	private McEnvironmentManager() {}

	public static MiEnvironment createEnvironment(Subject subject) {
		return McEnvironment.combine(McEnvironment.create("client.timezone", TimeZone.getDefault()),
				McEnvironment.create("client.locale", Locale.getDefault()));
	}
}
