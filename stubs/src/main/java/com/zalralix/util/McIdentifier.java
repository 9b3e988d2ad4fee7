// Stand-in for the platform's opaque identifier.
package com.zalralix.util;

public final class McIdentifier implements MiIdentifier {
	private static final MiIdentifier UNDEFINED = new McIdentifier("");
	private final String id;

	private McIdentifier(String id) {
		this.id = id;
	}

	public static MiIdentifier create(String id) {
		return new McIdentifier(id);
	}

	public static MiIdentifier undefined() {
		return UNDEFINED;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof McIdentifier && id.equals(((McIdentifier) o).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return id;
	}
}
