// Stand-in for the platform's field proxy as the pane proxy sees it.
package com.zalralix.client.field.proxy;

import com.zalralix.api.field.MiFieldDescriptor;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiWrap;

public interface MiFieldProxy4Pane {

	MiWrap<MiFieldProxy4Model> getFieldProxy4Model();

	interface MiFieldRequest {

		MiIdentifier getFieldId();

		MiFieldDescriptor getFieldDescriptor();
	}
}
