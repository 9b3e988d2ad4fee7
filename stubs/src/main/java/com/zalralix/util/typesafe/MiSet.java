// Stand-in for the platform's type-safe set.
package com.zalralix.util.typesafe;

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;

public interface MiSet<E> extends Set<E>, Serializable {
	default boolean removeAllTS(Collection<? extends E> other) {
		return removeAll(other);
	}
}
