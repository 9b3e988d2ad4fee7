// Stand-in for the platform's value wrapper.
package com.zalralix.util;

public class McWrap<T> implements MiWrap<T> {
	private final T value;

	public McWrap(T value) {
		this.value = value;
	}

	public static <T> MiWrap<T> wrap(T value) {
		return new McWrap<>(value);
	}

	@Override
	public T unwrap() {
		return value;
	}
}
