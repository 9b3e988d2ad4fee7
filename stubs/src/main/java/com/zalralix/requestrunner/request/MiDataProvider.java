// Stand-in for the platform's data provider of a pane's data partition.
package com.zalralix.requestrunner.request;

import com.zalralix.api.field.MiFieldList;
import com.zalralix.api.restrictions.MiRestriction;
import com.zalralix.util.MiOpt;

public interface MiDataProvider {

	MiDataFetchCommandDescriptor getDataFetchCommandDescriptor(MiFieldList fieldList, boolean toBeInitializedBeforeCreate);

	MiDataFetchCommandDescriptor getOptimizedDataFetchCommandDescriptor(MiFieldList fieldList, boolean toBeInitializedBeforeCreate,
			MeDataFetchOptimizationVariant variant);

	MiDataFetchCommandDescriptor.MiReuseExistingDataContext getReuseDataFetchCommandDescriptor(MiFieldList fieldList);

	MiOpt<MiRestriction> getInputRestriction();
}
