/*
 * Factory whose createFieldProxy returns the same shared McFieldProxy on every call instead of
 * building a new object.
 */
package com.zalralix.server.proxy.field.local;

import com.zalralix.client.field.proxy.MiFieldProxy4Pane;
import com.zalralix.client.field.proxy.MiFieldProxyFactory;

public class McFieldProxyFactory implements MiFieldProxyFactory {

	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static final MiFieldProxyFactory instance = new McFieldProxyFactory();

	private McFieldProxyFactory() {
	}

	public static MiFieldProxyFactory getInstance() {
		return instance;
	}

	@Override
	public MiFieldProxy4Pane createFieldProxy() {
		return McFieldProxy.getInstance();
	}

}
