// Stand-in for the platform's type-safe map.
package com.zalralix.util.typesafe;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import com.zalralix.util.McOpt;
import com.zalralix.util.MiOpt;

public interface MiMap<K, V> extends Map<K, V>, Serializable {
	default V getTS(K key) {
		return get(key);
	}

	default MiOpt<V> getOptTS(K key) {
		return McOpt.opt(get(key));
	}

	default boolean containsKeyTS(K key) {
		return containsKey(key);
	}

	default Set<Map.Entry<K, V>> getAll() {
		return entrySet();
	}
}
