/*
 * Unit tests of McProxyCallbackHandler's routing between two handlers. A request handler is asked
 * first, and the login handler answers when there is no request handler or when it fails with an
 * McError. Any other exception from the request handler comes out unchanged, and a callback with
 * no handler set fails with "Unhandled callback". The local handler factory builds handlers that
 * either return a fixed answer or throw it.
 */
package com.zalralix.server.proxy.client.local;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalralix.api.callbacks.MiCallbackHandler;
import com.zalralix.api.callbacks.MiCallbackMethod;
import com.zalralix.server.proxy.layer.McProxyCallbackHandler;
import com.zalralix.util.McOpt;
import com.zalralix.util.MiOpt;
import com.zalralix.util.errorhandling.McError;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.rmi.MarshalException;

import org.junit.jupiter.api.Test;

class McProxyCallbackHandlerTest {

	/**
	 * An empty anonymous subclass serves as the callback; the test handlers never look at which
	 * callback they get.
	 */
	private static final MiCallbackMethod<String> CALLBACK = new MiCallbackMethod<String>() {};

	/** Answers with the text, or throws it when it is an exception. */
	private static MiCallbackHandler handler(Object answer) {
		return new MiCallbackHandler() {

			@Override
			@SuppressWarnings("unchecked")
			public <T> MiOpt<T> handleCallback(MiCallbackMethod<T> callback) throws Exception {
				// Throwing the very exception passed in lets the tests use assertSame on what
				// comes out.
				if (answer instanceof Exception e) throw e;
				// The unchecked cast holds because every callback in these tests is typed String.
				return McOpt.opt((T) answer);
			}
		};
	}

	@Test
	void asksTheRequestHandlerFirstAndTheLoginHandlerOnAnError() throws Exception {
		final McProxyCallbackHandler handler = new McProxyCallbackHandler();
		handler.setLoginCallbackHandler(handler("login"));
		handler.setRequestCallbackHandler(handler("request"));
		assertEquals("request", handler.handleCallback(CALLBACK).get());
		handler.setRequestCallbackHandler(handler(McError.create("request failed")));
		assertEquals("login", handler.handleCallback(CALLBACK).get());
		handler.setRequestCallbackHandler(handler("request"));
		// After removeCallbackHandler the login handler answers, although a request handler had
		// just been set, so removal clears the request handler.
		handler.removeCallbackHandler();
		assertEquals("login", handler.handleCallback(CALLBACK).get());
	}

	@Test
	void rethrowsTheRequestHandlersError() {
		final McProxyCallbackHandler handler = new McProxyCallbackHandler();
		final McError requestError = McError.create("request failed");
		final IllegalStateException loginError = new IllegalStateException("login failed");
		handler.setLoginCallbackHandler(handler(loginError));
		// With only a login handler set, its exception comes out unchanged.
		assertSame(loginError, assertThrows(IllegalStateException.class, () -> handler.handleCallback(CALLBACK)));
		handler.setRequestCallbackHandler(handler(requestError));
		// When both handlers fail, the request handler's McError is the one thrown, not the login
		// handler's error.
		assertSame(requestError, assertThrows(McError.class, () -> handler.handleCallback(CALLBACK)));
		// only an McError lets the login handler try
		final IOException other = new IOException("request failed");
		handler.setLoginCallbackHandler(handler("login"));
		handler.setRequestCallbackHandler(handler(other));
		assertSame(other, assertThrows(IOException.class, () -> handler.handleCallback(CALLBACK)));
	}

	@Test
	void refusesUnhandledCallbacksAndSerialization() {
		final McProxyCallbackHandler handler = new McProxyCallbackHandler();
		assertTrue(assertThrows(McError.class, () -> handler.handleCallback(CALLBACK)).getMessage().startsWith("Unhandled callback"));
		// Serializing the handler with an ObjectOutputStream throws MarshalException, so it cannot
		// be written out.
		assertThrows(MarshalException.class, () -> new ObjectOutputStream(OutputStream.nullOutputStream()).writeObject(handler));
	}
}
