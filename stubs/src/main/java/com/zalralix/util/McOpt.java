// Stand-in for the platform's optional value.
package com.zalralix.util;

import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class McOpt<T> implements MiOpt<T> {
	private static final McOpt<?> NONE = new McOpt<>(null);
	private final T value;

	private McOpt(T value) {
		this.value = value;
	}

	public static <T> MiOpt<T> opt(T value) {
		return value == null ? none() : new McOpt<>(value);
	}

	@SuppressWarnings("unchecked")
	public static <T> MiOpt<T> none() {
		return (MiOpt<T>) NONE;
	}

	public static <T> MiOpt<T> safeDowncast(Object value, Class<T> type) {
		return type.isInstance(value) ? opt(type.cast(value)) : none();
	}

	@Override
	public boolean isDefined() {
		return value != null;
	}

	@Override
	public boolean isNone() {
		return value == null;
	}

	@Override
	public T get() {
		if (value == null) throw new NoSuchElementException("Optional value is none");
		return value;
	}

	@Override
	public T getElse(T fallback) {
		return value != null ? value : fallback;
	}

	@Override
	public Iterator<T> iterator() {
		return value != null ? Collections.singleton(value).iterator() : Collections.emptyIterator();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof McOpt && Objects.equals(value, ((McOpt<?>) o).value);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(value);
	}

	@Override
	public String toString() {
		return value != null ? "opt(" + value + ")" : "none";
	}
}
