/*
 * Wraps a coupling service so that requests run against the local resource cache first and reach
 * the server only on a miss. executeRequest tries executeFromCache whenever McCacheHandler reports
 * the cache enabled. Any exception from that attempt is logged and swallowed, and the request then
 * goes to the delegate. Successful server responses of the client coupling type are passed to the
 * client proxy together with the current cache. While a cached run is in progress, the global
 * McClientCoupling is swapped for a no-server coupling and then restored. Context creation,
 * disposal and echo pass straight through to the delegate.
 */
package com.zalralix.server.proxy.layer.cache.internal;

import com.zalralix.api.McCallException;
import com.zalralix.api.McClientContextManager;
import com.zalralix.api.McResourceNotFoundException;
import com.zalralix.api.MiClientContext;
import com.zalralix.api.MiClientRequest;
import com.zalralix.api.cache.McCacheHandler;
import com.zalralix.api.cache.MiResourceCache;
import com.zalralix.api.callbacks.MiCallbackHandler;
import com.zalralix.api.callbacks.MiCallbackMethod;
import com.zalralix.api.environment.McEnvironment;
import com.zalralix.client.client.proxy.MiClientProxy4Main;
import com.zalralix.coupling.McContextResponse;
import com.zalralix.coupling.MiContextResponse;
import com.zalralix.coupling.MiCouplingService;
import com.zalralix.coupling.client.McClientCoupling;
import com.zalralix.coupling.protocol.McClientContext;
import com.zalralix.coupling.protocol.client.MiClientCoupling;
import com.zalralix.coupling.protocol.client.response.MiClientCouplingResponse;
import com.zalralix.util.MiOpt;
import com.zalralix.util.errorhandling.McError;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class McCachingCouplingServiceDecorator implements MiCouplingService {

	private static final Logger logger = LoggerFactory.getLogger(McCachingCouplingServiceDecorator.class);
	/**
	 * A single coupling constructed with false, which is installed for the duration of every
	 * cached execution.
	 */
	private static final MiClientCoupling NO_SERVER_CLIENT_COUPLING;
	private static final MiCallbackHandler CACHE_CALLBACK_HANDLER;

	static {
		NO_SERVER_CLIENT_COUPLING = new McClientCoupling(false);
		// Any callback raised while a request runs from the cache throws not-supported.
		// executeRequest catches this and falls back to the server.
		CACHE_CALLBACK_HANDLER = (MiCallbackHandler)new MiCallbackHandler() {
			@Override
			public <T> MiOpt<T> handleCallback(MiCallbackMethod<T> callback) throws RemoteException, Exception {
				throw McError.createNotSupported("Cannot handle callbacks in cached mode: " + callback);
			}
		};
	}

	/**
	 * The wrapped service receives every non-cached call, and the same callback handler that the
	 * caller supplied.
	 */
	private final MiCouplingService delegate;
	private final MiClientProxy4Main clientProxy;

	/**
	 * Decorator with additional caching appliance.
	 */
	public McCachingCouplingServiceDecorator(MiCouplingService delegate, MiClientProxy4Main clientProxy) {
		this.delegate = delegate;
		this.clientProxy = clientProxy;
	}

	@Override
	public MiClientContext createContext() throws McCallException, RemoteException {
		// do not attempt to intercept this call
		return this.delegate.createContext();
	}

	@Override
	public void disposeContext(MiClientContext context) throws RemoteException, McCallException {
		// do not attempt to intercept this call
		this.delegate.disposeContext(context);
	}

	@Override
	public <T> MiContextResponse<T> executeRequest(MiClientRequest<T> request, MiClientContext context, MiCallbackHandler callbackHandler) throws McCallException, RemoteException {
		MiContextResponse<T> serverResponse;

		// The enabled flag is read on each call, so switching the cache off takes effect on the
		// next request.
		if (McCacheHandler.get().isEnabled()) {
			if (logger.isTraceEnabled()) {
				logger.trace("Attempting to execute request from cache: {}", request);
			}

			try {
				// A McCallException rethrown from a cached response is also caught below, so even
				// a cached error leads to a server retry rather than reaching the caller.
				return executeFromCache(request, context);
			} catch (Exception e) {
				// do not propagate this error, but attempt to run from server
				if (logger.isDebugEnabled()) {
					logger.debug("Attempt to execute request from cache failed: {}{}", (e instanceof McResourceNotFoundException ? "Resource not found: " : "Error: "), e.getMessage());
				}
			}
		}

		// either cache was disabled, or the request could not be executed from the cache,
		// so we must reach the server
		serverResponse = this.delegate.executeRequest(request, context, callbackHandler);
		// Only responses without an exception whose result is a MiClientCouplingResponse are
		// registered, using the cache current at that moment.
		if (serverResponse.getExceptionPtr().isNone() && serverResponse.getResult() instanceof MiClientCouplingResponse) {
			final MiResourceCache resourceCache = McCacheHandler.getCache();
			this.clientProxy.registerResponse((MiClientCouplingResponse)serverResponse.getResult(), resourceCache);
		}
		return serverResponse;
	}

	/**
	 * Executes a request from the cache.
	 *
	 * @return the response produced from the cache
	 *
	 * @throws McCallException if the cached response carries an exception
	 */
	private <T> MiContextResponse<T> executeFromCache(final MiClientRequest<T> request, MiClientContext context) throws McCallException, Exception {
		// The previously set coupling, or null if none was defined, is remembered so that the
		// finally block can put it back.
		MiClientCoupling existingClientCoupling = null;
		if (McClientCoupling.isDefined()) {
			existingClientCoupling = McClientCoupling.get();
		}
		try {
			// use a coupling without server while the request runs from the cache
			McClientCoupling.set(NO_SERVER_CLIENT_COUPLING);

			// prepare context for the request
			final MiClientContext requestContext = new McClientContext(this.clientProxy.getClientContext().getElse(context)); // copy
			// Setting the throwing handler on the copy leaves the caller's context and its handler
			// untouched.
			requestContext.setCallbackHandler(CACHE_CALLBACK_HANDLER);

			// execute the request
			MiContextResponse<T> cacheResponse = McClientContextManager.runInContext(requestContext, new PrivilegedExceptionAction<MiContextResponse<T>>() {
					@Override
					public MiContextResponse<T> run() throws Exception {
						// The request runs inside runInContext with the copied context as its
						// context.
						T result = request.execute(requestContext);
						// The returned response carries the copied context with its environment
						// reset to UNDEFINED.
						requestContext.setEnvironment(McEnvironment.UNDEFINED);
						return new McContextResponse<T>(result, requestContext);
					}
				});

			// An exception recorded in the cached response is thrown, so that the caller treats it
			// as a failed cache attempt.
			final MiOpt<McCallException> exceptionPtr = cacheResponse.getExceptionPtr();
			if (exceptionPtr.isDefined()) {
				throw exceptionPtr.get();
			}
			return cacheResponse;
		} finally {
			// The restore runs on success and on failure alike; when no coupling existed before,
			// null is set back.
			McClientCoupling.set(existingClientCoupling);
		}
	}

	@Override
	public <T> T echo(T data) throws RemoteException {
		return this.delegate.echo(data);  // echoing is not intercepted
	}

}
