// Stand-in for the platform's opaque identifier.
package com.zalralix.util;

public record McIdentifier(String id) implements MiIdentifier {
	private static final MiIdentifier UNDEFINED = new McIdentifier("");

	public static MiIdentifier create(String id) {
		return new McIdentifier(id);
	}

	public static MiIdentifier undefined() {
		return UNDEFINED;
	}

	@Override
	public String toString() {
		return id;
	}
}
