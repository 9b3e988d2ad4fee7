// Stand-in for the platform's callback transport: a client's callback handler, exported on the client for one request, as the server stand-in calls it.
package com.zalralix.coupling.rmi;

import com.zalralix.api.callbacks.MiCallbackHandler;
import com.zalralix.api.callbacks.MiCallbackMethod;
import com.zalralix.util.MiOpt;

import java.rmi.Remote;

public interface MiRmiCallbackHandler extends Remote, MiCallbackHandler {

	/** Declared again: RMI calls only methods of a remote interface. */
	@Override
	<T> MiOpt<T> handleCallback(MiCallbackMethod<T> callback) throws Exception;
}
