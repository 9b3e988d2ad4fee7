// Stand-in for the platform's settable reference.
package com.zalralix.util;

public final class McSettableReference<T> implements MiSettableReference<T> {
	private volatile T value;

	public static <T> MiSettableReference<T> create() {
		return new McSettableReference<>();
	}

	@Override
	public void set(T value) {
		this.value = value;
	}

	@Override
	public MiOpt<T> get() {
		return McOpt.opt(value);
	}
}
