// Stand-in for the platform's get-or-initialize map.
package com.zalralix.util.caching;

import java.util.concurrent.ConcurrentHashMap;

import com.zalralix.util.McOpt;
import com.zalralix.util.MiOpt;
import com.zalralix.util.MiReference;

public final class McCacheMap<K, V> implements MiCacheMap<K, V> {
	private final ConcurrentHashMap<K, V> map = new ConcurrentHashMap<>();

	public static <K, V> MiCacheMap<K, V> create() {
		return new McCacheMap<>();
	}

	@Override
	public V get(K key, MiReference.MiInitializer<V> initializer) {
		return map.computeIfAbsent(key, k -> initializer.initialize());
	}

	@Override
	public MiOpt<V> get(K key) {
		return McOpt.opt(map.get(key));
	}
}
