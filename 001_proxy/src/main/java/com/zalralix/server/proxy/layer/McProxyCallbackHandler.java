/*
 * Callback handler that forwards each callback first to a request handler and then to a login
 * handler; either handler may be unset. The request handler can be removed on its own while the
 * login handler stays in place. Instances refuse Java serialization.
 */
package com.zalralix.server.proxy.layer;

import com.zalralix.api.McSerializableExceptions;
import com.zalralix.api.callbacks.MiCallbackHandler;
import com.zalralix.api.callbacks.MiCallbackMethod;
import com.zalralix.util.MiOpt;
import com.zalralix.util.errorhandling.McError;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.rmi.MarshalException;
import java.rmi.RemoteException;

public class McProxyCallbackHandler implements MiCallbackHandler {

	private MiCallbackHandler requestCallbackHandler;
	private MiCallbackHandler loginCallbackHandler;

	// local, not for serialization!
	private void writeObject(ObjectOutputStream out) throws IOException {
		throw new MarshalException("Illegal attempt to marshall remote proxy callback handler");
	}

	public void setRequestCallbackHandler(MiCallbackHandler handler) {
		requestCallbackHandler = handler;
	}

	public void setLoginCallbackHandler(MiCallbackHandler handler) {
		loginCallbackHandler = handler;
	}

	/**
	 * Clears only the request handler; the login handler keeps receiving callbacks.
	 */
	public void removeCallbackHandler() {
		requestCallbackHandler = null;
	}

	@Override
	public <T> MiOpt<T> handleCallback(MiCallbackMethod<T> callback) throws RemoteException, Exception {
		Exception exception = null;
		// Only an McError from the request handler lets the login handler try next. Any other
		// exception propagates straight to the caller.
		if (requestCallbackHandler != null) {
			try {
				return requestCallbackHandler.handleCallback(callback);
			} catch (McError e) {
				exception = e;
			}
		}
		if (loginCallbackHandler != null) {
			try {
				return loginCallbackHandler.handleCallback(callback);
			} catch (Exception e) {
				// When both handlers fail, the request handler's error wins over the login
				// handler's.
				if (exception == null) {
					exception = e;
				}
			}
		}
		if (exception != null) {
			throw McSerializableExceptions.castSafeException(exception);
		}
		// This is reached only when neither handler is set, because every other path returns or
		// throws above.
		throw McError.create("Unhandled callback: " + callback);
	}

}
