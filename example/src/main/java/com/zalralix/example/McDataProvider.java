/*
 * Supplies the data fetch command descriptors for the example's panes as immutable records. Each
 * descriptor request returns a new record with the same pane name, taking the field list and
 * initialize flag from the call. The record also answers the card, table, primary key and reuse
 * context questions. Apart from pane, category, fields and flag, every answer is empty or -1.
 */
package com.zalralix.example;

import com.zalralix.api.data.collection.MiRecordValue;
import com.zalralix.api.field.MiFieldList;
import com.zalralix.api.restrictions.MiRestriction;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.requestrunner.request.MeDataFetchOptimizationVariant;
import com.zalralix.requestrunner.request.MiDataFetchCommandDescriptor;
import com.zalralix.requestrunner.request.MiDataFetchCommandDescriptor.MeCommandCategory;
import com.zalralix.requestrunner.request.MiDataFetchCommandDescriptor.MiCardContext;
import com.zalralix.requestrunner.request.MiDataFetchCommandDescriptor.MiPrimaryKeyQueryContext;
import com.zalralix.requestrunner.request.MiDataFetchCommandDescriptor.MiReuseExistingDataContext;
import com.zalralix.requestrunner.request.MiDataFetchCommandDescriptor.MiTableContext;
import com.zalralix.requestrunner.request.MiDataProvider;
import com.zalralix.util.McOpt;
import com.zalralix.util.MiOpt;

/**
 * Where a pane's data comes from: one command category for a pane. The command descriptors it hands out are
 * copies of itself with the field list and flag asked for, so each is also the context of its category.
 */
record McDataProvider(MiContainerPaneName paneName, MeCommandCategory category, MiFieldList fieldList, boolean initializeBeforeCreate)
		implements MiDataProvider, MiCardContext, MiTableContext, MiPrimaryKeyQueryContext, MiReuseExistingDataContext {

	@Override
	public MiDataFetchCommandDescriptor getDataFetchCommandDescriptor(final MiFieldList fields, final boolean toBeInitializedBeforeCreate) {
		return new McDataProvider(paneName, category, fields, toBeInitializedBeforeCreate);
	}

	@Override
	public MiDataFetchCommandDescriptor getOptimizedDataFetchCommandDescriptor(final MiFieldList fields, final boolean toBeInitializedBeforeCreate,
			final MeDataFetchOptimizationVariant variant) {
		// The optimization variant is ignored, so the optimized descriptor equals the full one for
		// the same fields and flag.
		return getDataFetchCommandDescriptor(fields, toBeInitializedBeforeCreate);
	}

	@Override
	public MiReuseExistingDataContext getReuseDataFetchCommandDescriptor(final MiFieldList fields) {
		// The reuse descriptor always carries the REUSE_EXISTING_DATA category and false for
		// initialize-before-create, whatever this provider holds.
		return new McDataProvider(paneName, MeCommandCategory.REUSE_EXISTING_DATA, fields, false);
	}

	@Override
	public MiOpt<MiRestriction> getInputRestriction() {
		// No input restriction is given, just as the specific and current record values below are
		// always none.
		return McOpt.none();
	}

	@Override
	public MeCommandCategory getCommandCategory() {
		return category;
	}

	@Override
	public MiContainerPaneName getPaneName() {
		return paneName;
	}

	@Override
	public boolean isInitializeBeforeCreate() {
		return initializeBeforeCreate;
	}

	@Override
	public MiFieldList getFieldList() {
		return fieldList;
	}

	@Override
	public MiOpt<MiRecordValue> getSpecificRecordValue() {
		return McOpt.none();
	}

	@Override
	public int getAddedRecordRowIndex() {
		// Both row indexes are fixed at -1 because no specific or added record is ever supplied.
		return -1;
	}

	@Override
	public int getSpecificRecordCurrentRowIndex() {
		return -1;
	}

	@Override
	public MiOpt<MiRecordValue> getCurrentRecordValue() {
		return McOpt.none();
	}
}
