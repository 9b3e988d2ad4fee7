package com.zalralix.server.proxy.client.local;

import com.zalralix.api.McCallException;
import com.zalralix.api.McClientContextManager;
import com.zalralix.api.McInterruptedException;
import com.zalralix.api.MiClientContext;
import com.zalralix.api.MiClientRequest;
import com.zalralix.api.cache.McCacheHandler;
import com.zalralix.api.cache.MiCacheHandler;
import com.zalralix.api.cache.MiClientConfigurationData;
import com.zalralix.api.cache.MiResourceCache;
import com.zalralix.api.callbacks.McCallbackMethod;
import com.zalralix.api.callbacks.MiCallbackHandler;
import com.zalralix.api.connection.McServerConnectionInfo;
import com.zalralix.api.credentials.MiReconnectCredentials;
import com.zalralix.api.credentials.MiUserCredentials;
import com.zalralix.api.environment.McEnvironment;
import com.zalralix.api.environment.McEnvironmentManager;
import com.zalralix.api.environment.MiEnvironment;
import com.zalralix.api.mailbox.McMailbox;
import com.zalralix.api.mailbox.MiMailboxScope;
import com.zalralix.api.mailbox.MiMessage;
import com.zalralix.api.messages.McMsg;
import com.zalralix.api.messages.MiMsg;
import com.zalralix.api.security.McLoginRules;
import com.zalralix.api.security.McZalralixPrincipal;
import com.zalralix.api.security.McZalralixSystemPrincipal;
import com.zalralix.api.security.McZalralixUserPrincipal;
import com.zalralix.client.client.proxy.MiClientProxy4Main;
import com.zalralix.client.client.proxy.MiClientProxy4Model;
import com.zalralix.client.client.proxy.MiClientProxyFactory;
import com.zalralix.client.handshake.McHandshakeClient;
import com.zalralix.client.main.proxy.McMainProxyFactory;
import com.zalralix.client.window.proxy.MiWindowProxy4Client;
import com.zalralix.client.window.proxy.MiWindowProxy4Model;
import com.zalralix.coupling.MiContextResponse;
import com.zalralix.coupling.MiCouplingService;
import com.zalralix.coupling.handshake.McHandshakeResponse;
import com.zalralix.coupling.protocol.McClientContext;
import com.zalralix.coupling.protocol.MiCouplingServiceFactory;
import com.zalralix.coupling.protocol.client.request.McClientModelRequest;
import com.zalralix.coupling.protocol.client.request.MiClientModelRequest;
import com.zalralix.coupling.protocol.client.response.McClientCouplingResponse;
import com.zalralix.coupling.protocol.client.response.MiClientCouplingResponse;
import com.zalralix.coupling.protocol.client.response.MiWorkspaceMenuResponse;
import com.zalralix.coupling.protocol.clientconfigurationdata.McClientConfigurationDataRequest;
import com.zalralix.coupling.protocol.credentials.McLoginRequest;
import com.zalralix.coupling.protocol.credentials.McReconnectRequest;
import com.zalralix.coupling.protocol.icons.McIconsRequest;
import com.zalralix.coupling.protocol.window.request.MiWindowModelRequest;
import com.zalralix.lib.client.eclipse.core.regionalsettings.McClientRegionalSettingsFactory;
import com.zalralix.logging.markers.McStandardMarkers;
import com.zalralix.server.proxy.MiCouplingServiceDecoratorFactory;
import com.zalralix.server.proxy.MiProxyIconsListener;
import com.zalralix.server.proxy.MiProxyLoginListener;
import com.zalralix.server.proxy.layer.McProxyCallbackHandler;
import com.zalralix.util.McFileResource;
import com.zalralix.util.McJaasUtil;
import com.zalralix.util.McKey;
import com.zalralix.util.McOpt;
import com.zalralix.util.McSettableReference;
import com.zalralix.util.McWrap;
import com.zalralix.util.MeResourceType;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.MiSettableReference;
import com.zalralix.util.MiWrap;
import com.zalralix.util.errorhandling.McAssert;
import com.zalralix.util.errorhandling.McError;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;
import com.zalralix.util.typesafe.MiSet;

import java.io.IOException;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.security.auth.Subject;

import lombok.SneakyThrows;

import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** BEGIN-PRODUCT */
/** END-PRODUCT @ManiPurpose(description="Implementation of the client proxy") */
public class McClientProxy implements MiClientProxy4Model, MiClientProxy4Main {

	private static final Logger logger = LoggerFactory.getLogger(McClientProxy.class);

	/** BEGIN-PRODUCT */
	/** END-PRODUCT @ManiPurpose(description="Encapsulation of callbacks for requests and login") */
	private final McProxyCallbackHandler proxyCallbackHandler = new McProxyCallbackHandler();

	// immutable fields
	private final MiCouplingServiceFactory couplingServiceFactory;
	/** BEGIN-PRODUCT */
	/** END-PRODUCT @ManiPurpose(description="Holds connection-related parameters for the client") */
	private final McServerConnectionInfo connectionInfo;
	/** BEGIN-PRODUCT */
	/**
	 * END-PRODUCT @ManiPurpose(description=
	 *          "Callback to use when a restart of the client is required. Might not be needed in the server proxy client")
	 */
	private final MiClientProxyFactory.MiRestartCallback restartCallback;

	/** BEGIN-PRODUCT */
	/** END-PRODUCT @ManiPurpose(description="Window proxy, handling all requests concerning windows") */
	private final MiWindowProxy4Client windowProxy;

	/** BEGIN-PRODUCT */
	/** END-PRODUCT @ManiPurpose(description="Handshake response used to setup the connection to the coupling service") */
	private McHandshakeResponse handshakeResponse;

	/** BEGIN-PRODUCT */
	/**
	 * END-PRODUCT @ManiPurpose(description=
	 *          "When another thread accesses the client proxy, it could deadlock when switching client context, if the modal dialog has already been established")
	 */
	private final Lock executeRequestLock = new ReentrantLock(true);

	/** BEGIN-PRODUCT */
	/**
	 * END-PRODUCT @ManiPurpose(description=
	 *          "Synchronization on context, coupling service and ALL fields.  It must be possible to dispose of all fields without interference by other requests that might be pending. For example there might be a pending background request from a table cache. A likely way to handle this is to make sure that it is possible to synchronize on all fields but without actually doing that.")
	 */
	private final Object clientProxyLock = new Object();

	/** BEGIN-PRODUCT */
	/** END-PRODUCT @ManiPurpose(description="Possible encapsulation of the proxy to the coupling service") */
	private MiCouplingService couplingService = null;

	/** BEGIN-PRODUCT */
	/**
	 * END-PRODUCT @ManiPurpose(description=
	 *          "The client context contains the sessionId and records of resources that have been written to the client")
	 */
	private MiClientContext context = null;

	/** BEGIN-PRODUCT */
	/** END-PRODUCT @ManiPurpose(description="The local context contains locale for this client") */
	private MiClientContext localContext = null;

	public McClientProxy(final MiCouplingServiceFactory couplingServiceFactory, final McServerConnectionInfo connectionInfo,
			final McHandshakeResponse handshakeResponse, final MiClientProxyFactory.MiRestartCallback restartCallback) {
		this.couplingServiceFactory = couplingServiceFactory;
		this.connectionInfo = connectionInfo;
		this.handshakeResponse = handshakeResponse;
		this.restartCallback = restartCallback;
		windowProxy = McMainProxyFactory.getMainProxyFactory().getWindowProxyFactory().createWindowProxy();
	}

	MiWindowProxy4Client getWindowProxy4Client() {
		return windowProxy;
	}

	// MiClientProxy4Main

	/** {@inheritDoc} */
	@Override
	public void setLoginCallbackHandler(final MiCallbackHandler loginCallbackHandler) {
		proxyCallbackHandler.setLoginCallbackHandler(loginCallbackHandler);
	}

	/** {@inheritDoc} */
	@Override
	public MiCouplingService connect() throws IOException {
		return getCouplingService();
	}

	/** {@inheritDoc} */
	@Override
	public void login(final McZalralixPrincipal initialZalralixPrincipal, final MiSet<MiKey> loginRules) {
		loginWorker(initialZalralixPrincipal, loginRules);

		notifyLoginListeners();
		// The icon request goes through executeRequest, so it needs the local context set up by
		// loginWorker, and it runs after the listeners are notified.
		setIcons();
	}

	private void notifyLoginListeners() {
		for (final MiProxyLoginListener loginListener : McClientProxyExtensionPoint.getLoginListenerExtensionPoint()
				.getAllExtensions()) {
			loginListener.loginSucceeded(this);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void updateClientConfigurationData() {
		try {
			// The request fails with an error when no login has happened yet, because
			// executeRequest needs a local context.
			final MiClientConfigurationData clientConfigurationData = executeRequest(new McClientConfigurationDataRequest(), null);
			McCacheHandler.getCache().setCacheConfiguration(clientConfigurationData);
		} catch (final McCallException e) {
			throw McError.create(e);
		}
	}

	private void setIcons() {
		try {
			final MiList<McFileResource> icons = executeRequest(new McIconsRequest(), null);
			for (final MiProxyIconsListener iconsListener : McClientProxyExtensionPoint.getIconsListenerExtensionPoint()
					.getAllExtensions()) {
				iconsListener.icons(icons);
			}
		} catch (final McCallException e) {
			throw McError.create(e);
		}
	}

	@Override
	public MiCacheHandler getClientCacheHandler() {
		return McCacheHandler.get();
	}

	/** {@inheritDoc} */
	@Override
	public void disconnect(final boolean disposeContext) {
		// Disposing the coupling service is in finally, so the connection and handshake are
		// dropped even when disposing the context on the server fails. Any such failure is
		// rethrown as "Logout failed".
		try {
			synchronized (clientProxyLock) {
				try {
					if (disposeContext) {
						disposeContext();
					}
				} finally {
					disposeCouplingService(true);
				}
			}
		} catch (final Exception e) {
			throw McError.create("Logout failed", e);
		}
	}

	/** {@inheritDoc} */
	@Override
	public MiOpt<MiClientContext> getClientContext() {
		synchronized (clientProxyLock) {
			return McOpt.opt(context);
		}
	}

	/** {@inheritDoc} */
	@Override
	public McServerConnectionInfo getServerConnectionInfo() {
		return connectionInfo;
	}

	/** {@inheritDoc} */
	@Override
	public MiOpt<McZalralixUserPrincipal> getZalralixUserPrincipal() {
		synchronized (clientProxyLock) {
			if (context != null) {
				return McJaasUtil.getOptPrincipal(context.getSubject(), McZalralixUserPrincipal.class);
			}

			return McOpt.none();
		}
	}

	/**
	 * Create the context and apply the login rules in a separate thread, dispatching display events meanwhile when
	 * called from the UI thread.
	 */
	private void loginWorker(final McZalralixPrincipal zalralixPrincipal, final MiSet<MiKey> loginRules) {
		// The connect thread publishes a failure through errorRef, and it is rethrown on the
		// calling thread only after join. A failure raised while the connect thread is interrupted
		// is not recorded, so no error is thrown for it.
		final MiSettableReference<RuntimeException> errorRef = McSettableReference.<RuntimeException> create();
		final AtomicBoolean connectThreadDone = new AtomicBoolean(false);
		final AtomicBoolean eventThreadLoopExited = new AtomicBoolean(false);
		final Thread connectThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					createContext(zalralixPrincipal, loginRules);

					// Remove workaround when interrupted handshake wait is implemented
					if (Thread.currentThread().isInterrupted()) {
						try {
							disconnect(true);
						} catch (final Exception ignore) {
							// ignore
						}
					}
				} catch (final Throwable t) {
					// An interrupted connect is treated as abandoned, so its error is not
					// reported. The disconnect still runs, so no half-created context or
					// connection remains.
					if (!Thread.currentThread().isInterrupted()) {
						if (t instanceof RuntimeException) {
							errorRef.set((RuntimeException) t);
						} else {
							errorRef.set(McError.create(t));
						}
					}

					try {
						disconnect(true);
					} catch (final Throwable t2) {
						if (logger.isErrorEnabled()) {
							logger.error("Error disconnecting from failed connect: ", t2);
						}
					}
				} finally {
					connectThreadDone.set(true);
					// Keep waking the display until the event thread has exited the loop below
					do {
						Display.getDefault().wake();
						try {
							Thread.sleep(100);
						} catch (final Throwable ignore) {
							// ignore
						}
					} while (!eventThreadLoopExited.get());
				}
			}
		}, "McClientProxy.connect-thread");
		connectThread.start();
		try {
			// When called in the UI thread, keep dispatching events until the connect thread is done.
			final Display display = Display.getDefault();
			// The loop runs only on the display thread; other callers go straight to join. Without
			// dispatching events, the UI would freeze for the whole login.
			if (display.getThread().equals(Thread.currentThread())) {
				while (connectThread.isAlive() && !connectThreadDone.get()) {
					if (!display.readAndDispatch()) {
						display.sleep();
					}
				}
			}
		} finally {
			// This is set in finally so the connect thread's wake loop also ends when event
			// dispatching throws.
			eventThreadLoopExited.set(true);
		}
		try {
			connectThread.join();
		} catch (final InterruptedException e) {
			/* do nothing */
		}
		if (errorRef.get().isDefined()) {
			throw errorRef.get().get();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void setCredentials(final MiUserCredentials newCredentials) throws Exception {
		executeRequest(new McReconnectRequest(McOpt.opt(newCredentials)), null);
	}

	/** {@inheritDoc} */
	@Override
	public <T> T executeRequest(final MiClientRequest<T> request) throws Exception {
		return executeRequest(request, null);
	}

	/** {@inheritDoc} */
	@Override
	public MiClientContext applyLoginRules(final MiSet<MiKey> loginRules) throws Exception {
		return executeRequest(new McLoginRequest(loginRules));
	}

	@Override
	public MiWrap<MiClientProxy4Model> getClientProxy4Model() {
		return new McWrap<MiClientProxy4Model>(this);
	}

	@Override
	public MiWrap<MiWindowProxy4Model> getWindowProxy4Model() {
		return windowProxy.getWindowProxy4Model();
	}

	@Override
	public void createRequest(final McClientModelRequest clientRequest, final MiIdentifier windowId,
			final MiWrap<MiWindowModelRequest> windowRequest) {
		clientRequest.addWindowRequest(windowId, windowRequest.unwrap());
	}

	@Override
	public void createMenuRequest(final McClientModelRequest clientRequest, final MiIdentifier windowId, final MiKey menuSpec) {
		clientRequest.addWorkspaceMenuRequest(windowId, menuSpec);
	}

	@Override
	public void createAllEnumerationsRequest(final McClientModelRequest clientRequest) {
		clientRequest.addAllEnumerationsRequest();
	}

	@Override
	public void setPrincipalForSpy(final McZalralixPrincipal initialZalralixPrincipal) {
	}

	/**
	 * Failures never leave this method. They become an error callback plus an empty response
	 * carrying the request's identity.
	 */
	@Override
	public MiClientCouplingResponse processClientRequest(final MiClientModelRequest clientRequest,
			final MiCallbackHandler callback) {
		try {
			final long t1 = System.nanoTime();
			final MiClientCouplingResponse executeRequestResult = executeRequest(clientRequest, callback);
			final long t2 = System.nanoTime();
			if (logger.isDebugEnabled(McStandardMarkers.PERFORMANCE)) {
				// The nanosecond difference is divided by 1000000 with integer division, so
				// 2500000 ns is logged as 2 ms.
				logger.debug(McStandardMarkers.PERFORMANCE, "Time spent executing request on coupling service: {}ms",
						(t2 - t1) / 1000000);
			}
			// The mailbox is updated only after a successful request, so a failed request leaves
			// it unchanged.
			updateMailbox(executeRequestResult.getMailboxMessages());
			return executeRequestResult;
		} catch (final Exception e) {
			dispatchErrorCallback(e, callback);
			return new McClientCouplingResponse(clientRequest.getIdentity());
		}
	}

	/** {@inheritDoc} */
	@Override
	public void registerResponse(final MiClientCouplingResponse response, final MiResourceCache cache) {
		if (response.getConfigurationData().isDefined()) {
			cache.setCacheConfiguration(response.getConfigurationData().get());
		}
		for (final MiWorkspaceMenuResponse menuResponse : response.getMenuResponses()) {
			// Each menu response is expected to carry a defined menu spec.
			final McFileResource fileResource = menuResponse.getMenuSpec().get();
			cache.store(fileResource);
		}
		for (final MiClientCouplingResponse.MiWindowResponse windowResponse : response.getWindowResponses()) {
			windowProxy.registerResponse(windowResponse.getData(), cache);
		}
		for (final MeResourceType resourceType : response.getGeneralFileResources().keySet()) {
			final MiList<McFileResource> fileResources = response.getGeneralFileResources().getTS(resourceType);
			// A type with several resources is stored as one list. A type with one resource is
			// stored individually, and an empty list stores nothing.
			if (fileResources.size() > 1) {
				cache.store(resourceType, fileResources);
			} else {
				for (final McFileResource fileResource : fileResources) {
					cache.store(fileResource);
				}
			}
		}
		for (final McFileResource fileResource : response.getGeneralUntypedFileResources()) {
			cache.store(fileResource);
		}
	}

	/**
	 * May only ever return one instance, so thread must be in synchronized block while calling this method and then continue using the instance.
	 */
	private MiCouplingService getCouplingService() throws IOException {
		// All creation happens under clientProxyLock, so concurrent callers share one instance.
		// Decorators wrap in extension order, each around the previous result, and every result
		// must be non-null.
		synchronized (clientProxyLock) {
			if (couplingService == null) {
				if (logger.isDebugEnabled()) {
					logger.debug("Connecting to Coupling Service...");
				}

				final McHandshakeResponse handshakeResponse = getHandshakeResponse();

				if (logger.isDebugEnabled()) {
					logger.debug("Handshake response: {}", handshakeResponse);
				}

				// Connect
				MiCouplingService newCouplingService = couplingServiceFactory.createServiceForClient(connectionInfo
						.getServerAddress().asCanonical(), connectionInfo.getServerPort(), handshakeResponse);

				if (logger.isDebugEnabled()) {
					logger.debug("Coupling Service: {}", newCouplingService);
				}

				McAssert.assertNotNull(newCouplingService, "Coupling service is null");

				for (final MiCouplingServiceDecoratorFactory decoratorFactory : McClientProxyExtensionPoint
						.getDecoratorExtensionPoint().getAllExtensions()) {
					newCouplingService = decoratorFactory.createDecorator(newCouplingService, this);
					McAssert.assertNotNull(newCouplingService, "Coupling service is null");
				}

				this.couplingService = newCouplingService;
			}

			return couplingService;
		}
	}

	/**
	 * A null handshake, as passed to the constructor or left by disposeCouplingService, is fetched
	 * lazily on first use.
	 */
	public McHandshakeResponse getHandshakeResponse() throws IOException {
		synchronized (clientProxyLock) {
			if (handshakeResponse == null) {
				handshakeResponse = McHandshakeClient.createHandshakeResponse(connectionInfo);
			}
			return handshakeResponse;
		}
	}

	private void disposeCouplingService(final boolean disposeHandshake) {
		synchronized (clientProxyLock) {
			couplingServiceFactory.disposeAllServices();
			couplingService = null;
			if (disposeHandshake) {
				handshakeResponse = null;
			}
		}
	}

	private void disposeContext() {
		synchronized (clientProxyLock) {
			try {
				// The server is asked to dispose the context only when both a connection and a
				// context exist. The finally block forgets both contexts in every case, including
				// when the server call fails.
				if (couplingService != null && context != null) {
					couplingService.disposeContext(context);
					context = null;
				}
			} catch (final McCallException ce) {
				throw McError.create(ce.getMessage(), ce);
			} catch (final IOException ioe) {
				throw McError.createNetworkException(ioe);
			} finally {
				context = null;
				localContext = null;
			}
		}
	}

	private static void dispatchErrorCallback(final Exception e, final MiCallbackHandler callback) {
		try {
			final MiMsg msg;
			final MiOpt<Throwable> cause;
			// An interruption produces no error callback at all. A McCallException passes its
			// stack trace on only when showStackTrace() says so, and any other exception is shown
			// as an internal error.
			if (e instanceof McError) {
				msg = McMsg.msg(((McError) e).getDisplayMessage());
				cause = McOpt.<Throwable> opt(e);
			} else if (e instanceof McInterruptedException) {
				return;
			} else if (e instanceof McCallException) {
				final McCallException ce = (McCallException) e;
				msg = ce.getMsg();
				cause = McOpt.<Throwable> opt(ce.showStackTrace() ? e : null);
			} else {
				msg = McMsg.msg(McError.INTERNAL_ERROR);
				cause = McOpt.<Throwable> opt(e);
			}
			callback.handleCallback(new McCallbackMethod.McErrorCallback(msg, cause));
		} catch (final Exception e2) {
			// If the callback itself fails, the original exception is wrapped and rethrown, not
			// the callback's failure.
			throw McError.create(e);
		}
	}

	private void createContext(final McZalralixPrincipal zalralixPrincipal, final MiSet<MiKey> loginRules) {

		// This holds clientProxyLock for the whole login, so no other request can observe a partly
		// built context. Any previous context is disposed before a new one is created.
		synchronized (clientProxyLock) {
			try {
				final MiCouplingService nonNullCouplingService = getCouplingService();

				disposeContext();

				context = nonNullCouplingService.createContext();

				final McZalralixSystemPrincipal systemPrincipal;

				// The system principal wraps the given principal unless it already is one, so the
				// context always gets exactly one system principal.
				if (zalralixPrincipal instanceof McZalralixSystemPrincipal) {
					systemPrincipal = (McZalralixSystemPrincipal) zalralixPrincipal;
				} else {
					systemPrincipal = new McZalralixSystemPrincipal(zalralixPrincipal);
				}

				context.addPrincipal(systemPrincipal, McKey.undefined());

				// we add the Zalralix user here since we need to have a principal in the context
				// in order to execute the login request and this is also the information we get
				// from the client.
				if (zalralixPrincipal instanceof McZalralixUserPrincipal) {
					// we need to add a Zalralix authentication rule:
					context.addPrincipal(zalralixPrincipal, McLoginRules.ZALRALIX);
				}

				final MiContextResponse<MiClientContext> loginResponse = nonNullCouplingService.executeRequest(
						new McLoginRequest(loginRules, true), context, proxyCallbackHandler);

				// The server's login result replaces the context built above. The principals added
				// before only serve to authorize the login request itself.
				context = loginResponse.getResult();

				// Set the client's region settings
				context.setRegionalSettings(McClientRegionalSettingsFactory.getInstance().getRegionalSettings());
				// The local context copies the new context, but its environment starts as
				// UNDEFINED. updateEnvironment then fills it only when the server returned a
				// defined environment.
				localContext = new McClientContext(context);
				localContext.setEnvironment(McEnvironment.UNDEFINED);

				updateEnvironment(context, localContext, context);

			} catch (final McCallException e) {
				throw McError.create(e);
			} catch (final IOException e) {
				throw McError.createNetworkException(e);
			}
		}
	}

	/**
	 * @param request
	 * @param callback
	 * @return The result of executing the request on the coupling service.
	 */
	private <T> T executeRequest(final MiClientRequest<T> request, final MiCallbackHandler callback) throws McCallException {

		Thread.interrupted(); // disable the interrupted flag

		try {
			// Lock order is always executeRequestLock first, then clientProxyLock. The fair lock
			// hands out turns in arrival order. If the wait is interrupted, an
			// InterruptedException is raised, which is turned into McInterruptedException below
			// and never reaches the retry loop.
			executeRequestLock.lockInterruptibly();
			try {
				// A request is tried at most twice. The first IOException clears canRetry and
				// loops again, and the second one is rethrown and wrapped as a network error.
				boolean canRetry = true;
				// I/O errors may occur because the coupling service connection from us was aborted by an unforeseen
				// event.
				// This is most often an unexpectedly terminated server - exception testing is the most frequent, but not
				// the only, occasion you might see this. The typical exception in this case, when the error is first
				// discovered on the client, is ConnectException, but later on ClosedChannelException typically. We retry
				// request execution once after re-establishing the coupling service connection. Note that the context
				// is not destructed since the client still has it - and will reject any attempt at garbage collection
				// because no principals matches.
				while (true) {
					try {
						synchronized (clientProxyLock) {
							// the thread running the modal window doesn't get unchecked interruption
							// so we need to interrupt the thread here before unlocking the executeRequestLock
							// - otherwise we would run the rest of this block as interrupted, since we need to
							// keep clientProxyLock while unlocking and locking executeRequestLock

							// normally the lock wouldn't get interrupted between these lines..
							// but it might happen if an exception is thrown on previous request
							// (since the exception may come from a server call when Thread.currentTread.interrupted()
							// might have been called...)
							Thread.interrupted(); // disable the interrupted flag

							try {
								// After a failed attempt the coupling service and handshake are
								// both null, so this call performs a fresh handshake and
								// connection. The existing context is reused, not recreated.
								final MiCouplingService nonNullCouplingService = getCouplingService();
								proxyCallbackHandler.setRequestCallbackHandler(callback);
								// No request can run before createContext has produced the local
								// context, so requests made before login fail here.
								if (localContext == null) {
									throw McError.create("Cannot execute request: No local context");
								}
								final MiContextResponse<T> response = nonNullCouplingService.executeRequest(request, localContext,
										proxyCallbackHandler);
								updateContexts(response.getContext());
								return response.getResult();
							} finally {
								// this looks redundant, but that is because the flag could have been set while we were
								// running inside the most inner try block
								Thread.interrupted(); // disable the interrupted flag
							}
						}
					} catch (final IOException ioe) {
						if (logger.isErrorEnabled()) {
							final String message = executeRequestErrorMessage(request, canRetry);
							logger.error(message, ioe);
						}
						// The handshake is discarded along with the service, so the retry
						// renegotiates from scratch instead of reusing a handshake tied to the
						// broken connection.
						disposeCouplingService(true);

						// cause next request execution round to re-establish connection on retry
						if (canRetry) {
							canRetry = false;
						} else {
							throw ioe;
						}
					} finally {
						// This clears the per-request callback after every attempt, whether it
						// succeeded or failed, so a later request cannot receive callbacks meant
						// for this one.
						proxyCallbackHandler.setRequestCallbackHandler(null);
					}
				}
			} catch (final IOException ioe) {
				throw McError.createNetworkException(ioe);
			} finally {
				executeRequestLock.unlock();
			}
		} catch (final InterruptedException e) {
			throw new McInterruptedException("Request running thread was interrupted");
		} finally {
			Thread.interrupted(); // ensure that the interrupt flag is off for this thread
		}
	}

	private void updateContexts(final MiClientContext newContext) {
		// The restart check must run before replacePrincipals below, because it compares the user
		// principal still held by context with the one in newContext. After the replacement both
		// would hold the same principal and no restart could ever be detected.
		handleRestartRequired(newContext);

		updateEnvironment(context, localContext, newContext);
		replacePrincipals(context, localContext, newContext);
	}

	@SneakyThrows
	private void updateMailbox(final Iterable<MiMessage> messages) {
		final MiOpt<McZalralixUserPrincipal> zalralixUserPrincipal = getZalralixUserPrincipal();
		if (zalralixUserPrincipal.isDefined()) {
			try (final MiMailboxScope mailboxScope = McMailbox.forUser(zalralixUserPrincipal.get())) {
				for (final McMailbox mailbox : mailboxScope.getMailbox()) {
					// The mailbox ends up holding exactly the messages just received. Stored
					// messages missing from the new set are removed, then all new ones are added.
					// This relies on MiMessage equality to match old and new messages.
					final MiSet<MiMessage> oldMessages = McTypeSafe.createLinkedHashSet(mailbox.getAllMessages(McMailbox.Action.KEEP));
					final MiSet<MiMessage> newMessages = McTypeSafe.createLinkedHashSet(messages);
					oldMessages.removeAllTS(newMessages);
					oldMessages.stream().forEach(oldMessage -> mailbox.removeMessage(oldMessage));

					mailbox.addMessages(messages);
				}
			}
		} else {
			// Without a user principal, for example before login, the messages are only logged and
			// dropped.
			logger.warn("Cannot handle mailbox messages, user principal not defined: {}", messages);
		}
	}

	private void handleRestartRequired(final MiClientContext newContext) {
		for (final McZalralixUserPrincipal userPrincipal : McJaasUtil.getOptPrincipal(context.getSubject(),
				McZalralixUserPrincipal.class)) {
			for (final McZalralixUserPrincipal newUserPrincipal : McJaasUtil.getOptPrincipal(newContext.getSubject(),
					McZalralixUserPrincipal.class)) {
				// A restart is requested only when the server switched to a different user name
				// and the new principal carries reconnect credentials. It runs asynchronously on
				// the display thread, not inside the request locks.
				if (McOpt.safeDowncast(newUserPrincipal.getCredentials(), MiReconnectCredentials.class).isDefined()
						&& !userPrincipal.getUserName().equals(newUserPrincipal.getUserName())) {
					Display.getDefault().asyncExec(new Runnable() {

						@Override
						public void run() {
							restartCallback.restart(connectionInfo, newUserPrincipal, new Runnable() {

								@Override
								public void run() {
									// Once the restart is done, the new user principal is removed
									// from this context's subject.
									context.getSubject().getPrincipals().remove(newUserPrincipal);
								}

							});
						}

					});
				}
			}
		}
	}

	private static void updateEnvironment(final MiClientContext context, final MiClientContext localContext,
			final MiClientContext newContext) {
		final Subject newSubject = newContext.getSubject();
		final MiEnvironment serverEnvironment = newContext.getEnvironment();
		// When the server environment is undefined, neither context's environment is touched.
		// Otherwise the local context gets the client-only environment and the main context gets
		// the combined one.
		if (serverEnvironment.isDefined()) {
			McClientContextManager.runInContext(newContext, new PrivilegedAction<Void>() {

				@Override
				public Void run() {
					final MiEnvironment clientEnvironment = McEnvironmentManager.createEnvironment(newSubject);

					final MiEnvironment combinedEnvironment = McEnvironment.combine(serverEnvironment, clientEnvironment);
					localContext.setEnvironment(clientEnvironment);
					context.setEnvironment(combinedEnvironment);

					return null;
				}

			});
		}
	}

	/**
	 * Replaces the principals of both contexts with those of the new context. Useful in case of changed authentication
	 * rules and login rules.
	 */
	private static void replacePrincipals(final MiClientContext context, final MiClientContext localContext,
			final MiClientContext newContext) {
		replacePrincipals(localContext, newContext);
		replacePrincipals(context, newContext);
	}

	/**
	 * Existing principals are cleared before copying. Every principal in newContext must have a
	 * login rule, because get() is called on it unconditionally.
	 */
	private static void replacePrincipals(final MiClientContext oldContext, final MiClientContext newContext) {

		// remove old principals
		oldContext.clearPrincipals();

		// add new principals related to same loginrules
		for (final Principal principal : newContext.getSubject().getPrincipals()) {
			oldContext.addPrincipal(
					principal,
					newContext.getLoginRuleFromPrincipal(principal).get());
		}
	}

	private static String executeRequestErrorMessage(final MiClientRequest<?> request, final boolean canRetry) {
		final StringBuilder sb = new StringBuilder();
		sb.append("I/O error executing request. ");
		if (canRetry) {
			sb.append("Will try again. ");
		} else {
			sb.append("Will _not_ try again. ");
		}
		sb.append("Request is '").append(request.getRequestDescription()).append("'. ");
		return sb.toString();
	}

}
