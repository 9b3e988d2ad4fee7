/*
 * Request holding a field's name, data type and id in final fields. The name and type are combined
 * into a field descriptor only when the descriptor is asked for.
 */
package com.zalralix.server.proxy.field.local.request;

import com.zalralix.api.data.type.MiDataType;
import com.zalralix.api.field.McFieldDescriptor;
import com.zalralix.api.field.MiFieldDescriptor;
import com.zalralix.client.field.proxy.MiFieldProxy4Pane;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiKey;

public class McFieldRequest implements MiFieldProxy4Pane.MiFieldRequest {

	private final MiDataType dataType;
	private final MiKey fieldName;
	private final MiIdentifier fieldId;

	public McFieldRequest(MiKey fieldName, MiDataType dataType, MiIdentifier fieldId) {
		this.fieldName = fieldName;
		this.dataType = dataType;
		this.fieldId = fieldId;
	}

	@Override
	public MiIdentifier getFieldId() {
		return fieldId;
	}

	@Override
	public MiFieldDescriptor getFieldDescriptor() {
		// Builds a new descriptor on every call, so repeated calls return distinct objects made
		// from the same name and type.
		return new McFieldDescriptor(fieldName, dataType);
	}

}
