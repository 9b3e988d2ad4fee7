// Stand-in for the platform's workspace menu response.
package com.zalralix.coupling.protocol.client.response;

import com.zalralix.util.McFileResource;
import com.zalralix.util.MiOpt;

import java.io.Serializable;

public interface MiWorkspaceMenuResponse extends Serializable {
	MiOpt<McFileResource> getMenuSpec();
}
