// Stand-in for the platform's optional value.
package com.zalralix.util;

import java.io.Serializable;

public interface MiOpt<T> extends Iterable<T>, Serializable {
	boolean isDefined();

	boolean isNone();

	T get();

	T getElse(T fallback);
}
