/*
 * Builds the caching wrapper that sits in front of a coupling service. Each call to
 * createDecorator returns a new McCachingCouplingServiceDecorator that shares the given delegate
 * and client proxy, and it logs at debug level first.
 */
package com.zalralix.server.proxy.layer.cache;

import com.zalralix.client.client.proxy.MiClientProxy4Main;
import com.zalralix.coupling.MiCouplingService;
import com.zalralix.server.proxy.MiCouplingServiceDecoratorFactory;
import com.zalralix.server.proxy.layer.cache.internal.McCachingCouplingServiceDecorator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class McCachingCouplingServiceDecoratorFactory implements MiCouplingServiceDecoratorFactory {

	private static final Logger logger = LoggerFactory.getLogger(McCachingCouplingServiceDecoratorFactory.class);

	@Override
	public MiCouplingService createDecorator(MiCouplingService delegate, MiClientProxy4Main clientProxy) {
		if (logger.isDebugEnabled()) {
			logger.debug("Decorating coupling service object with caching coupling service");
		}
		// The delegate keeps serving context creation, disposal, echo and cache misses, while the
		// proxy supplies the client context and takes in the server responses.
		return new McCachingCouplingServiceDecorator(delegate, clientProxy);
	}

}
