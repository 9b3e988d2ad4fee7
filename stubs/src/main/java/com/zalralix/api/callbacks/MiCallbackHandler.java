// Stand-in for the platform's client-side handler of callbacks.
package com.zalralix.api.callbacks;

import com.zalralix.util.MiOpt;

import java.io.Serializable;

public interface MiCallbackHandler extends Serializable {

	<T> MiOpt<T> handleCallback(MiCallbackMethod<T> callback) throws Exception;
}
