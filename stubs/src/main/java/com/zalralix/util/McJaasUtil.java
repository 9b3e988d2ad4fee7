// Stand-in for the platform's JAAS helper.
package com.zalralix.util;

import java.security.Principal;
import java.util.Set;

import javax.security.auth.Subject;

public final class McJaasUtil {
	private McJaasUtil() {
	}

	public static <T extends Principal> MiOpt<T> getOptPrincipal(Subject subject, Class<T> type) {
		final Set<T> principals = subject.getPrincipals(type);
		return principals.size() == 1 ? McOpt.opt(principals.iterator().next()) : McOpt.none();
	}
}
