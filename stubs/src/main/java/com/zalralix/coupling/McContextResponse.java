// Stand-in for the platform's context response.
package com.zalralix.coupling;

import com.zalralix.api.McCallException;
import com.zalralix.api.MiClientContext;
import com.zalralix.util.McOpt;
import com.zalralix.util.MiOpt;

public class McContextResponse<T> implements MiContextResponse<T> {
	private static final long serialVersionUID = 1L;

	private final T result;
	private final MiClientContext context;

	public McContextResponse(T result, MiClientContext context) {
		this.result = result;
		this.context = context;
	}

	@Override
	public T getResult() {
		return result;
	}

	@Override
	public MiClientContext getContext() {
		return context;
	}

	@Override
	public MiOpt<McCallException> getExceptionPtr() {
		// built from a result: it carries no exception
		return McOpt.none();
	}
}
