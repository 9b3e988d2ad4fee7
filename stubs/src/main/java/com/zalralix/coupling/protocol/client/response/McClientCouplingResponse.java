// Stand-in for the platform's client coupling response.
package com.zalralix.coupling.protocol.client.response;

import com.zalralix.api.cache.MiClientConfigurationData;
import com.zalralix.api.mailbox.MiMessage;
import com.zalralix.util.McFileResource;
import com.zalralix.util.McOpt;
import com.zalralix.util.MeResourceType;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiOpt;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;
import com.zalralix.util.typesafe.MiMap;

public class McClientCouplingResponse implements MiClientCouplingResponse {
	private static final long serialVersionUID = 1L;

	private final MiIdentifier identity;
	private final MiList<MiWorkspaceMenuResponse> menuResponses = McTypeSafe.createArrayList();
	private final MiList<MiWindowResponse> windowResponses = McTypeSafe.createArrayList();
	private final MiMap<MeResourceType, MiList<McFileResource>> generalFileResources = McTypeSafe.createLinkedHashMap();
	private final MiList<MiMessage> mailboxMessages = McTypeSafe.createArrayList();

	public McClientCouplingResponse(MiIdentifier identity) {
		this.identity = identity;
	}

	public void addMenuResponse(MiWorkspaceMenuResponse response) {
		menuResponses.add(response);
	}

	public void addWindowResponse(MiWindowResponse response) {
		windowResponses.add(response);
	}

	public void putGeneralFileResources(MeResourceType type, MiList<McFileResource> resources) {
		generalFileResources.put(type, resources);
	}

	public void addMailboxMessages(MiList<MiMessage> messages) {
		mailboxMessages.addAll(messages);
	}

	@Override
	public MiList<MiMessage> getMailboxMessages() {
		return mailboxMessages;
	}

	@Override
	public MiOpt<MiClientConfigurationData> getConfigurationData() {
		// configuration data travels with McClientConfigurationDataRequest, never here
		return McOpt.none();
	}

	@Override
	public MiList<MiWorkspaceMenuResponse> getMenuResponses() {
		return menuResponses;
	}

	@Override
	public MiList<MiWindowResponse> getWindowResponses() {
		return windowResponses;
	}

	@Override
	public MiMap<MeResourceType, MiList<McFileResource>> getGeneralFileResources() {
		return generalFileResources;
	}

	@Override
	public MiList<McFileResource> getGeneralUntypedFileResources() {
		// every resource this stand-in sends is typed
		return McTypeSafe.createArrayList();
	}

	@Override
	public String toString() {
		return "McClientCouplingResponse[" + identity + ", windows=" + windowResponses + ", menus=" + menuResponses + ", files="
				+ generalFileResources.keySet() + ", mailbox=" + mailboxMessages + "]";
	}
}
