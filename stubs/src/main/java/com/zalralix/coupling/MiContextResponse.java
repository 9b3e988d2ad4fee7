// Stand-in for the platform's answer to a request: result plus the context after it.
package com.zalralix.coupling;

import com.zalralix.api.McCallException;
import com.zalralix.api.MiClientContext;
import com.zalralix.util.MiOpt;

import java.io.Serializable;

public interface MiContextResponse<T> extends Serializable {
	T getResult();

	MiClientContext getContext();

	MiOpt<McCallException> getExceptionPtr();
}
