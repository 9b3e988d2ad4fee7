// Stand-in for the platform's base request holding login rules.
package com.zalralix.api.common.request;

import com.zalralix.util.MiKey;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiSet;

import java.io.Serializable;

public class McRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private final MiSet<MiKey> loginRules = McTypeSafe.createHashSet();

	public void addLoginRules(MiSet<MiKey> rules) {
		loginRules.addAll(rules);
	}

	public MiSet<MiKey> getLoginRules() {
		return loginRules;
	}
}
