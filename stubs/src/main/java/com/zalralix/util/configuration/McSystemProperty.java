// Stand-in for the platform's system property access.
package com.zalralix.util.configuration;

import com.zalralix.util.McOpt;
import com.zalralix.util.MiOpt;

public final class McSystemProperty {
	private McSystemProperty() {
	}

	public static MiOpt<Integer> getInteger(String name) {
		try {
			return McOpt.opt(Integer.valueOf(System.getProperty(name, "").trim()));
		} catch (final NumberFormatException e) {
			return McOpt.none();
		}
	}
}
