// Stand-in for the platform's value wrapper.
package com.zalralix.util;

public interface MiWrap<T> {
	T unwrap();
}
