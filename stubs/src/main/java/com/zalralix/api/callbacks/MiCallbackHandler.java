// Stand-in for the platform's client-side handler of callbacks.
package com.zalralix.api.callbacks;

import com.zalralix.util.MiOpt;

public interface MiCallbackHandler {

	<T> MiOpt<T> handleCallback(MiCallbackMethod<T> callback) throws Exception;
}
