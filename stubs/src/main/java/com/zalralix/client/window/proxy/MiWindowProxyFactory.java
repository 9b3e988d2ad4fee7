// Stand-in for the platform's factory of window proxies.
package com.zalralix.client.window.proxy;

public interface MiWindowProxyFactory {

	MiWindowProxy4Client createWindowProxy();
}
