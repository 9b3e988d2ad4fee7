// Stand-in for the platform's login request (sign-in, or applying further login rules).
package com.zalralix.coupling.protocol.credentials;

import com.zalralix.api.MiClientContext;
import com.zalralix.api.MiClientRequest;
import com.zalralix.coupling.client.McClientCoupling;
import com.zalralix.util.MiKey;
import com.zalralix.util.typesafe.MiSet;

public class McLoginRequest implements MiClientRequest<MiClientContext> {
	private static final long serialVersionUID = 1L;

	private final MiSet<MiKey> loginRules;
	private final boolean initial;

	public McLoginRequest(MiSet<MiKey> loginRules) {
		this(loginRules, false);
	}

	public McLoginRequest(MiSet<MiKey> loginRules, boolean initial) {
		this.loginRules = loginRules;
		this.initial = initial;
	}

	@Override
	public MiClientContext execute(MiClientContext context) throws Exception {
		return McClientCoupling.get().login(context, loginRules, initial);
	}

	@Override
	public String getRequestDescription() {
		return (initial ? "login " : "apply login rules ") + loginRules;
	}
}
