/*
 * Joins the client and model window proxy views so one object serves both roles.
 */
package com.zalralix.server.proxy.window.local.proxy;

import com.zalralix.client.window.proxy.MiWindowProxy4Client;
import com.zalralix.client.window.proxy.MiWindowProxy4Model;

public interface MiWindowProxy extends MiWindowProxy4Client,
		MiWindowProxy4Model {

}
