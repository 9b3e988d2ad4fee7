// Stand-in for the platform's factory of field proxies.
package com.zalralix.client.field.proxy;

public interface MiFieldProxyFactory {

	MiFieldProxy4Pane createFieldProxy();
}
