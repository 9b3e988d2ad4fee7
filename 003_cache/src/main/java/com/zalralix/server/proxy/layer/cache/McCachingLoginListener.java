/*
 * Installs the client-side resource caches once a login succeeds. loginSucceeded reads the
 * connection info and user principal from the client proxy. It reads the caching switches from the
 * preference page and the server time zone from the client context's environment. It then hands
 * McCacheHandler a disk cache built from these, plus a localizing in-memory cache. The time zone
 * lookup needs the client context and the system.timezone environment entry to be present, and it
 * fails with an assertion or McError otherwise.
 */
package com.zalralix.server.proxy.layer.cache;

import com.zalralix.api.MiClientContext;
import com.zalralix.api.cache.McCacheHandler;
import com.zalralix.api.cache.McLocalizingCache;
import com.zalralix.api.cache.McResourceMemoryCache;
import com.zalralix.api.connection.McServerConnectionInfo;
import com.zalralix.api.environment.MiEnvironment;
import com.zalralix.api.security.McZalralixUserPrincipal;
import com.zalralix.client.client.proxy.MiClientProxy4Main;
import com.zalralix.client.common.preferences.McCachePreferencePage;
import com.zalralix.server.proxy.MiProxyLoginListener;
import com.zalralix.server.proxy.layer.cache.internal.McResourceDiskCache;
import com.zalralix.termtransformation.McXmlTransformationLocalizer;
import com.zalralix.util.MiOpt;
import com.zalralix.util.errorhandling.McAssert;
import com.zalralix.util.errorhandling.McError;

import java.util.NoSuchElementException;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class McCachingLoginListener implements MiProxyLoginListener {

	private static final Logger logger = LoggerFactory.getLogger(McCachingLoginListener.class);
	/**
	 * Environment path under which the server's time zone is stored as a java.util.TimeZone value.
	 */
	private static final String TIMEZONE_PATH = "system.timezone";

	/**
	 * Reads the server time zone from the client context's environment.
	 */
	private static DateTimeZone getServerTimeZone(MiClientProxy4Main clientProxy) {
		MiOpt<MiClientContext> clientContext = clientProxy.getClientContext();
		// The client context must already be set when this runs, because get() is called on it
		// straight after.
		McAssert.assertDefined(clientContext, "clientContext' expected to be defined");
		MiEnvironment globalEnvironment = clientContext.get().getEnvironment();
		MiEnvironment userTimeZoneEnvironment = globalEnvironment.getEnvironment(TIMEZONE_PATH);
		// A missing time zone entry is an assertion failure, not a fallback to a default zone.
		McAssert.assertTrue(userTimeZoneEnvironment.isDefined(), "'userTimeZoneEnvironment' expected to be defined");
		try {
			// The TimeZone value is converted to a Joda DateTimeZone, which is the form the disk
			// cache constructor takes.
			return DateTimeZone.forTimeZone(userTimeZoneEnvironment.getValue(TimeZone.class));
		} catch (NoSuchElementException nsee) {
			String path = userTimeZoneEnvironment.getPath().toString();
			throw McError.create("No value of the expected type was not found in the environment in the path '" + path + "'.", nsee);
		} catch (Exception e) {
			String path = userTimeZoneEnvironment.getPath().toString();
			throw McError.create("More than one value in the path '" + path + "'.", e);
		}
	}

	@Override
	public void loginSucceeded(MiClientProxy4Main clientProxy) {
		if (logger.isDebugEnabled()) {
			logger.debug("Initialized disk cache upon login");
		}

		final McServerConnectionInfo connectionInfo = clientProxy.getServerConnectionInfo();
		MiOpt<McZalralixUserPrincipal> userPrincipal = clientProxy.getZalralixUserPrincipal();
		// Without a user principal no cache is installed, so whatever McCacheHandler held before
		// stays in place.
		if (userPrincipal.isDefined()) {
			// The disk cache is keyed by the connection and the principal, and its enabled, memory
			// and unhealthy-and-clear flags come from the preferences at login time. Later
			// preference changes therefore only take effect on the next login.
			McCacheHandler.setCache(
				new McResourceDiskCache(
					connectionInfo,
					userPrincipal.get(),
					McCachePreferencePage.isClientCachingEnabled(),
					McCachePreferencePage.isClientMemoryCachingEnabled(),
					McCachePreferencePage.getClientCachingUnhealthyAndClear(),
					getServerTimeZone(clientProxy)),
				new McLocalizingCache("Client cache", McResourceMemoryCache.McFactory.INSTANCE, new McXmlTransformationLocalizer()));
		}
	}
}
