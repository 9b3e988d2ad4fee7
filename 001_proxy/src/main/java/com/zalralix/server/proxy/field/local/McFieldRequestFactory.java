/*
 * Package-private singleton that turns a field name, data type and field id into an McFieldRequest
 * and wraps it for the caller. McFieldProxy exposes this factory through getRequestFactory.
 */
package com.zalralix.server.proxy.field.local;

import com.zalralix.api.data.type.MiDataType;
import com.zalralix.client.field.proxy.MiFieldProxy4Model;
import com.zalralix.client.field.proxy.MiFieldProxy4Pane;
import com.zalralix.server.proxy.field.local.request.McFieldRequest;
import com.zalralix.util.McWrap;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiWrap;

class McFieldRequestFactory implements MiFieldProxy4Model.MiFieldRequestFactory {

	private static final MiFieldProxy4Model.MiFieldRequestFactory instance = new McFieldRequestFactory();

	public static MiFieldProxy4Model.MiFieldRequestFactory getInstance() {
		return instance;
	}

	@Override
	public MiWrap<MiFieldProxy4Pane.MiFieldRequest> createFieldRequest(MiKey fieldName, MiDataType dataType, MiIdentifier fieldId) {
		// Each call builds a new request object; only the factory itself is shared.
		MiFieldProxy4Pane.MiFieldRequest data = new McFieldRequest(fieldName, dataType, fieldId);
		return McWrap.wrap(data);
	}

}
