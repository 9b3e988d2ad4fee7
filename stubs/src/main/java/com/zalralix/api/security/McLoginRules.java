// Stand-in for the platform's login rule names.
package com.zalralix.api.security;

import com.zalralix.util.McKey;
import com.zalralix.util.MiKey;

public final class McLoginRules {

	public static final MiKey ZALRALIX = McKey.key("zalralix");

	private McLoginRules() {}
}
