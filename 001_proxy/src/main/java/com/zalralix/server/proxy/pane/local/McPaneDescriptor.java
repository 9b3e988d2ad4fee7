/*
 * Holds the fixed facts about a pane that a workspace asks for: an optional restriction query, the
 * key fields, whether reading has side effects and the login rule keys.
 */
package com.zalralix.server.proxy.pane.local;

import com.zalralix.api.field.MiFieldList;
import com.zalralix.api.query.MiQuery;
import com.zalralix.client.pane.proxy.MiPaneProxy4Workspace;
import com.zalralix.util.McOpt;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.typesafe.MiSet;

class McPaneDescriptor implements MiPaneProxy4Workspace.MiPaneDescriptor {

	private final MiQuery restrictions;
	private final MiFieldList keyFields;
	private final boolean readImpliesSideEffects;
	private final MiSet<MiKey> loginRules;

	/**
	 * Arguments are stored by reference without checks, so a null restrictions value is allowed
	 * and the set passed in is the one later returned.
	 */
	McPaneDescriptor(MiQuery restrictions, MiFieldList keyFields, boolean readImpliesSideEffects, MiSet<MiKey> loginRules) {
		super();
		this.restrictions = restrictions;
		this.keyFields = keyFields;
		this.readImpliesSideEffects = readImpliesSideEffects;
		this.loginRules = loginRules;
	}

	@Override
	public MiOpt<MiQuery> getRestrictions() {
		// Only the restriction is handed out wrapped in MiOpt, built from the raw field on every
		// call, so callers test for a restriction through the option.
		return McOpt.opt(this.restrictions);
	}

	@Override
	public MiFieldList getKeyFields() {
		return this.keyFields;
	}

	@Override
	public boolean readImpliesSideEffects() {
		return this.readImpliesSideEffects;
	}

	@Override
	public MiSet<MiKey> getLoginRules() {
		return this.loginRules;
	}

}
