// Stand-in for the platform's request run against a client context.
package com.zalralix.api;

import java.io.Serializable;

public interface MiClientRequest<T> extends Serializable {

	T execute(MiClientContext context) throws Exception;

	String getRequestDescription();
}
