// Stand-in for the platform's settable reference.
package com.zalralix.util;

public interface MiSettableReference<T> extends MiReference {
	void set(T value);

	MiOpt<T> get();
}
