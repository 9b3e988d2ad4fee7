// Stand-in for the platform's factory of type-safe collections.
package com.zalralix.util.typesafe;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class McTypeSafe {
	private McTypeSafe() {
	}

	private static final class McArrayList<E> extends ArrayList<E> implements MiList<E> {
		McArrayList(int initialCapacity) {
			super(initialCapacity);
		}
	}

	private static final class McListView<E> extends AbstractList<E> implements MiList<E> {
		private final List<E> list;

		McListView(List<E> list) {
			this.list = list;
		}

		@Override
		public E get(int index) {
			return list.get(index);
		}

		@Override
		public int size() {
			return list.size();
		}

		@Override
		public E set(int index, E element) {
			return list.set(index, element);
		}

		@Override
		public void add(int index, E element) {
			list.add(index, element);
		}

		@Override
		public E remove(int index) {
			return list.remove(index);
		}
	}

	private static final class McHashSet<E> extends HashSet<E> implements MiSet<E> {
	}

	private static final class McLinkedHashSet<E> extends LinkedHashSet<E> implements MiSet<E> {
	}

	private static final class McLinkedHashMap<K, V> extends LinkedHashMap<K, V> implements MiMap<K, V> {
	}

	private static final class McConcurrentHashMap<K, V> extends ConcurrentHashMap<K, V> implements MiMap<K, V> {
	}

	public static <T> MiSet<T> createLinkedHashSet(Iterable<? extends T> source) {
		final MiSet<T> set = new McLinkedHashSet<>();
		source.forEach(set::add);
		return set;
	}

	public static <T> MiList<T> createArrayList() {
		return new McArrayList<>(10);
	}

	public static <T> MiList<T> createArrayList(int initialCapacity) {
		return new McArrayList<>(initialCapacity);
	}

	public static <T> MiSet<T> createHashSet() {
		return new McHashSet<>();
	}

	public static <K, V> MiMap<K, V> createConcurrentHashMap() {
		return new McConcurrentHashMap<>();
	}

	public static <K, V> MiMap<K, V> createLinkedHashMap() {
		return new McLinkedHashMap<>();
	}

	public static <T> MiList<T> convertList(List<T> list) {
		return new McListView<>(list);
	}
}
