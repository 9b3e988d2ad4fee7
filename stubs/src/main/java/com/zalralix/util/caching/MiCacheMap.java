// Stand-in for the platform's get-or-initialize map.
package com.zalralix.util.caching;

import com.zalralix.util.MiOpt;
import com.zalralix.util.MiReference;

public interface MiCacheMap<K, V> {
	V get(K key, MiReference.MiInitializer<V> initializer);

	MiOpt<V> get(K key);
}
