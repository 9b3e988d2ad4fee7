// Stand-in for the platform's bounded LRU cache.
package com.zalralix.util.caching;

import java.util.LinkedHashMap;
import java.util.Map;

import com.zalralix.util.McOpt;
import com.zalralix.util.MiOpt;

public final class McCache<K, V> implements MiCacheControl {
	private final MiOpt<MiCacheState> ownerState;
	private final boolean enabled;
	private final Map<K, V> entries;

	public McCache(int maxElements, MiOpt<MiCacheState> ownerState, boolean enabled) {
		this.ownerState = ownerState;
		this.enabled = enabled;
		this.entries = new LinkedHashMap<K, V>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				return size() > maxElements;
			}
		};
	}

	@Override
	public boolean isEnabled() {
		return enabled && (ownerState.isNone() || ownerState.get().isEnabled());
	}

	public synchronized void invalidate() {
		entries.clear();
	}

	public synchronized void store(K key, V value) {
		if (isEnabled()) entries.put(key, value);
	}

	public synchronized boolean isCached(K key) {
		return isEnabled() && entries.containsKey(key);
	}

	public synchronized MiOpt<V> fetch(K key) {
		return isEnabled() ? McOpt.opt(entries.get(key)) : McOpt.none();
	}
}
