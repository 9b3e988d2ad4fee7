// Stand-in for the platform's parameters: an empty parameter set.
package com.zalralix.api.container;

public final class McParameters implements MiParameters {

	private static final long serialVersionUID = 1L;

	private McParameters() {}

	public static MiParameters create() {
		return new McParameters();
	}

	@Override
	public String toString() {
		return "McParameters[]";
	}
}
