/*
 * Factory contract that takes a coupling service and a client proxy and returns a decorating
 * coupling service.
 */
package com.zalralix.server.proxy;

import com.zalralix.client.client.proxy.MiClientProxy4Main;
import com.zalralix.coupling.MiCouplingService;

public interface MiCouplingServiceDecoratorFactory {
	public MiCouplingService createDecorator(MiCouplingService couplingService, MiClientProxy4Main clientProxy);
}
