// Stand-in for the platform's system principal wrapping the signed-in principal.
package com.zalralix.api.security;

import com.zalralix.util.McKey;
import com.zalralix.util.MiKey;

public class McZalralixSystemPrincipal extends McZalralixPrincipal {

	private static final long serialVersionUID = 1L;

	private final McZalralixPrincipal wrapped;

	public McZalralixSystemPrincipal(McZalralixPrincipal wrapped) {
		this.wrapped = wrapped;
	}

	public MiKey getKey() {
		return McKey.key(wrapped.getName());
	}

	@Override
	public String getName() {
		return wrapped.getName();
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof McZalralixSystemPrincipal system && wrapped.equals(system.wrapped);
	}

	@Override
	public int hashCode() {
		return wrapped.hashCode() + 1;
	}

	@Override
	public String toString() {
		return "McZalralixSystemPrincipal[" + wrapped.getName() + "]";
	}
}
