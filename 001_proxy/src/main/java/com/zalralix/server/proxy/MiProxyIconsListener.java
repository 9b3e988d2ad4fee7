/*
 * Callback contract that receives a list of file resources for icons.
 */
package com.zalralix.server.proxy;

import com.zalralix.util.McFileResource;
import com.zalralix.util.typesafe.MiList;

public interface MiProxyIconsListener {
	public void icons(MiList<McFileResource> icons);
}
