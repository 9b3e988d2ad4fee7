// Stand-in for the platform's type-safe list.
package com.zalralix.util.typesafe;

import java.io.Serializable;
import java.util.List;

public interface MiList<E> extends List<E>, Serializable {
}
