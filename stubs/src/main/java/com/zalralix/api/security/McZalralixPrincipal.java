// Stand-in for the platform's base principal.
package com.zalralix.api.security;

import java.io.Serializable;
import java.security.Principal;

public abstract class McZalralixPrincipal implements Principal, Serializable {

	private static final long serialVersionUID = 1L;
}
