package com.zalralix.example;

import com.zalralix.api.data.collection.MiRecordValue;
import com.zalralix.api.data.datavalue.McBooleanDataValue;
import com.zalralix.api.query.MiQuery;
import com.zalralix.api.restrictions.MiRestriction;
import com.zalralix.api.workspace.request.connection.MiReversedForeignKeyDescriptor;
import com.zalralix.expression.MiExpression;

/**
 * A value the host hands in, known to the server stand-in only by its text: a restriction, a record, a pane's
 * query, a reversed foreign key or a pruning expression.
 */
record McHostValue(String text) implements MiRestriction, MiRecordValue, MiQuery, MiReversedForeignKeyDescriptor,
		MiExpression<McBooleanDataValue> {

	@Override
	public String toString() {
		return text;
	}
}
