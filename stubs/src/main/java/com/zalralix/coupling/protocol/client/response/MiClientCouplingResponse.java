// Stand-in for the platform's answer to a client model request.
package com.zalralix.coupling.protocol.client.response;

import com.zalralix.api.cache.MiClientConfigurationData;
import com.zalralix.api.mailbox.MiMessage;
import com.zalralix.coupling.protocol.window.response.MiWindowCouplingResponse;
import com.zalralix.util.McFileResource;
import com.zalralix.util.MeResourceType;
import com.zalralix.util.MiOpt;
import com.zalralix.util.MiWrap;
import com.zalralix.util.typesafe.MiList;
import com.zalralix.util.typesafe.MiMap;

import java.io.Serializable;

public interface MiClientCouplingResponse extends Serializable {
	MiList<MiMessage> getMailboxMessages();

	MiOpt<MiClientConfigurationData> getConfigurationData();

	MiList<MiWorkspaceMenuResponse> getMenuResponses();

	MiList<MiWindowResponse> getWindowResponses();

	MiMap<MeResourceType, MiList<McFileResource>> getGeneralFileResources();

	MiList<McFileResource> getGeneralUntypedFileResources();

	interface MiWindowResponse extends Serializable {
		MiWrap<MiWindowCouplingResponse> getData();
	}
}
