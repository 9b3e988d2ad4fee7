// Stand-in for the platform's builder interface.
package com.zalralix.util;

public interface MiBuilder<T> {
	T build();
}
