// Stand-in for the platform's factory of coupling services for one connect method.
package com.zalralix.coupling.protocol;

import com.zalralix.coupling.MiCouplingService;
import com.zalralix.coupling.handshake.McHandshakeResponse;

import java.io.IOException;

public interface MiCouplingServiceFactory {
	MiCouplingService createServiceForClient(String host, int port, McHandshakeResponse handshake) throws IOException;

	void disposeAllServices();
}
