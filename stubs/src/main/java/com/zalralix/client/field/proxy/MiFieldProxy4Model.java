// Stand-in for the platform's field proxy as the field models see it.
package com.zalralix.client.field.proxy;

import com.zalralix.api.data.type.MiDataType;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiWrap;

public interface MiFieldProxy4Model {

	MiFieldRequestFactory getRequestFactory();

	interface MiFieldRequestFactory {

		MiWrap<MiFieldProxy4Pane.MiFieldRequest> createFieldRequest(MiKey fieldName, MiDataType dataType, MiIdentifier fieldId);
	}
}
