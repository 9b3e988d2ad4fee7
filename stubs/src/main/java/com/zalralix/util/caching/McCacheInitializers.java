// Stand-in for the platform's initializer helpers.
package com.zalralix.util.caching;

import com.zalralix.util.MiReference;

public final class McCacheInitializers {
	private McCacheInitializers() {
	}

	public static <V> MiReference.MiInitializer<V> cache(MiReference.MiInitializer<V> initializer) {
		return new MiReference.MiInitializer<V>() {
			private boolean done;
			private V value;

			@Override
			public synchronized V initialize() {
				if (!done) {
					value = initializer.initialize();
					done = true;
				}
				return value;
			}
		};
	}
}
