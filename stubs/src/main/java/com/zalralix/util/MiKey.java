// Stand-in for the platform's case-insensitive key.
package com.zalralix.util;

import java.io.Serializable;

public interface MiKey extends Serializable {
	String asCanonical();

	String asString();

	MiKey concat(MiKey other);

	String asFilename();
}
