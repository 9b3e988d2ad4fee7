// Stand-in for the platform's environment: values by dotted path.
package com.zalralix.api.environment;

import com.zalralix.util.MiKey;

import java.io.Serializable;

public interface MiEnvironment extends Serializable {

	boolean isDefined();

	MiEnvironment getEnvironment(String path);

	<T> T getValue(Class<T> type);

	MiKey getPath();
}
