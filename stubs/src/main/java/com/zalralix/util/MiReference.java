// Stand-in for the platform's reference and lazy initializer types.
package com.zalralix.util;

public interface MiReference {
	interface MiInitializer<T> {
		T initialize();
	}
}
