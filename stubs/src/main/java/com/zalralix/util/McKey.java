// Stand-in for the platform's case-insensitive key.
package com.zalralix.util;

import java.io.File;
import java.util.Locale;

public final class McKey implements MiKey {
	private static final MiKey UNDEFINED = new McKey("");
	private final String value;

	private McKey(String value) {
		this.value = value;
	}

	public static MiKey key(String s) {
		return new McKey(s);
	}

	public static MiKey undefined() {
		return UNDEFINED;
	}

	@Override
	public String asString() {
		return value;
	}

	@Override
	public String asCanonical() {
		return value.toLowerCase(Locale.ROOT);
	}

	@Override
	public MiKey concat(MiKey other) {
		if (value.isEmpty()) return other;
		if (other.asString().isEmpty()) return this;
		return key(value + "/" + other.asString());
	}

	@Override
	public String asFilename() {
		return asCanonical().replace('/', File.separatorChar);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof McKey && asCanonical().equals(((McKey) o).asCanonical());
	}

	@Override
	public int hashCode() {
		return asCanonical().hashCode();
	}

	@Override
	public String toString() {
		return value;
	}
}
