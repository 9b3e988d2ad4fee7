// Stand-in for the platform's client context: subject, login rules, environment.
package com.zalralix.api;

import com.zalralix.api.callbacks.MiCallbackHandler;
import com.zalralix.api.environment.MiEnvironment;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;

import java.io.Serializable;
import java.security.Principal;
import java.util.Locale;

import javax.security.auth.Subject;

public interface MiClientContext extends Serializable {

	Subject getSubject();

	void addPrincipal(Principal principal, MiKey loginRule);

	MiOpt<MiKey> getLoginRuleFromPrincipal(Principal principal);

	void clearPrincipals();

	MiEnvironment getEnvironment();

	void setEnvironment(MiEnvironment environment);

	void setRegionalSettings(Locale settings);

	void setCallbackHandler(MiCallbackHandler handler);
}
