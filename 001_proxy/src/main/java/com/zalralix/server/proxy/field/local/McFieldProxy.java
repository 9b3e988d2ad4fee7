/*
 * A single shared field proxy serves both the model-facing and pane-facing interfaces. Its request
 * factory is the shared McFieldRequestFactory, and getFieldProxy4Model returns one wrap around
 * this same instance.
 */
package com.zalralix.server.proxy.field.local;

import com.zalralix.client.field.proxy.MiFieldProxy4Model;
import com.zalralix.client.field.proxy.MiFieldProxy4Pane;
import com.zalralix.util.McWrap;
import com.zalralix.util.MiWrap;

public class McFieldProxy implements MiFieldProxy4Model, MiFieldProxy4Pane {

	private static McFieldProxy instance = new McFieldProxy();
	/**
	 * This must come after instance in declaration order, or the wrap would be built around null.
	 */
	private static MiWrap<MiFieldProxy4Model> wrap = new McWrap<MiFieldProxy4Model>(instance);

	private McFieldProxy() {
	}

	public static McFieldProxy getInstance() {
		return instance;
	}

	@Override
	public MiFieldRequestFactory getRequestFactory() {
		return McFieldRequestFactory.getInstance();
	}

	@Override
	public MiWrap<MiFieldProxy4Model> getFieldProxy4Model() {
		return wrap;
	}

}
