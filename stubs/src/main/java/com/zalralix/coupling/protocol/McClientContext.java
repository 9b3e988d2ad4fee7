// Stand-in for the platform's client context: subject, login rules, environment, locale.
package com.zalralix.coupling.protocol;

import com.zalralix.api.MiClientContext;
import com.zalralix.api.callbacks.MiCallbackHandler;
import com.zalralix.api.environment.McEnvironment;
import com.zalralix.api.environment.MiEnvironment;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiMap;

import java.security.Principal;
import java.util.Locale;

import javax.security.auth.Subject;

public class McClientContext implements MiClientContext {
	private static final long serialVersionUID = 1L;

	private final Subject subject = new Subject();
	private final MiMap<Principal, MiKey> loginRules = McTypeSafe.createLinkedHashMap();
	private MiEnvironment environment = McEnvironment.UNDEFINED;
	private Locale regionalSettings = Locale.getDefault();
	private transient MiCallbackHandler callbackHandler;

	public McClientContext() {
	}

	public McClientContext(MiClientContext source) {
		for(final Principal principal : source.getSubject().getPrincipals()) {
			subject.getPrincipals().add(principal);
			for(final MiKey rule : source.getLoginRuleFromPrincipal(principal))
				loginRules.put(principal, rule);
		}
		environment = source.getEnvironment();
		if(source instanceof McClientContext)
			regionalSettings = ((McClientContext)source).regionalSettings;
	}

	@Override
	public Subject getSubject() {
		return subject;
	}

	@Override
	public void addPrincipal(Principal principal, MiKey loginRule) {
		subject.getPrincipals().add(principal);
		loginRules.put(principal, loginRule);
	}

	@Override
	public MiOpt<MiKey> getLoginRuleFromPrincipal(Principal principal) {
		return loginRules.getOptTS(principal);
	}

	@Override
	public void clearPrincipals() {
		subject.getPrincipals().clear();
		loginRules.clear();
	}

	@Override
	public MiEnvironment getEnvironment() {
		return environment;
	}

	@Override
	public void setEnvironment(MiEnvironment environment) {
		this.environment = environment;
	}

	@Override
	public void setRegionalSettings(Locale settings) {
		this.regionalSettings = settings;
	}

	@Override
	public void setCallbackHandler(MiCallbackHandler handler) {
		this.callbackHandler = handler;
	}

	public MiCallbackHandler getCallbackHandler() {
		return callbackHandler;
	}

	@Override
	public String toString() {
		return "McClientContext" + loginRules + " " + regionalSettings;
	}
}
