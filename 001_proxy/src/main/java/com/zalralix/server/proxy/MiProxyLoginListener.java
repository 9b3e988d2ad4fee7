/*
 * Callback contract invoked with the client proxy after a successful login.
 */
package com.zalralix.server.proxy;

import com.zalralix.client.client.proxy.MiClientProxy4Main;

public interface MiProxyLoginListener {
	public void loginSucceeded(MiClientProxy4Main clientProxy);
}
