/*
 * Holds a pane's field names as keys, converted once by the constructor in argument order;
 * getFieldNames returns that same list rather than a copy, and toString prints it.
 */
package com.zalralix.example;

import com.zalralix.api.field.MiFieldList;
import com.zalralix.util.McKey;
import com.zalralix.util.MiKey;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;

/** The fields a pane reads, or its key fields. */
final class McFieldList implements MiFieldList {

	private static final long serialVersionUID = 1L;

	private final MiList<MiKey> fieldNames = McTypeSafe.createArrayList();

	/**
	 * Called with no names, it leaves the list empty.
	 */
	McFieldList(final String... names) {
		for (final String name : names) {
			fieldNames.add(McKey.key(name));
		}
	}

	@Override
	public MiList<MiKey> getFieldNames() {
		return fieldNames;
	}

	@Override
	public String toString() {
		return fieldNames.toString();
	}
}
