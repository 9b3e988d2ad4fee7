// Stand-in for the platform's window proxy as the client proxy sees it.
package com.zalralix.client.window.proxy;

import com.zalralix.api.cache.MiResourceCache;
import com.zalralix.coupling.protocol.window.response.MiWindowCouplingResponse;
import com.zalralix.util.MiWrap;

public interface MiWindowProxy4Client {

	MiWrap<MiWindowProxy4Model> getWindowProxy4Model();

	void registerResponse(MiWrap<MiWindowCouplingResponse> response, MiResourceCache serverCache);
}
