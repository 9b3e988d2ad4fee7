/*
 * Checks that a field request from a new field proxy keeps the given field identifier and a
 * descriptor equal to one built from the same key and data type.
 */
package com.zalralix.server.proxy.field.local;

import static com.zalralix.server.proxy.McTestValues.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zalralix.api.data.type.MiDataType;
import com.zalralix.api.field.McFieldDescriptor;
import com.zalralix.client.main.proxy.McMainProxyFactory;

import org.junit.jupiter.api.Test;

class McFieldProxyTest {

	@Test
	void fieldRequestDescribesTheField() {
		// An empty anonymous data type has identity equality, so the descriptor check passes only
		// if this very instance is kept.
		MiDataType type = new MiDataType() {};
		var request = McMainProxyFactory.getMainProxyFactory().getFieldProxyFactory().createFieldProxy().getFieldProxy4Model().unwrap()
				.getRequestFactory().createFieldRequest(key("f"), type, id("1")).unwrap();
		assertEquals(id("1"), request.getFieldId());
		assertEquals(new McFieldDescriptor(key("f"), type), request.getFieldDescriptor());
	}
}
