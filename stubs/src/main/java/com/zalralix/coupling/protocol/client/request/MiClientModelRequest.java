// Stand-in for the platform's client model request (windows, menus, enumerations in one go).
package com.zalralix.coupling.protocol.client.request;

import com.zalralix.api.MiClientRequest;
import com.zalralix.coupling.protocol.client.response.MiClientCouplingResponse;
import com.zalralix.util.MiIdentifier;

public interface MiClientModelRequest extends MiClientRequest<MiClientCouplingResponse> {
	MiIdentifier getIdentity();
}
