// Stand-in for the platform's description of how a data partition fetches its data.
package com.zalralix.requestrunner.request;

import com.zalralix.api.data.collection.MiRecordValue;
import com.zalralix.api.field.MiFieldList;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.api.workspace.request.connection.MiForeignKeyDescriptor;
import com.zalralix.util.MiOpt;

public interface MiDataFetchCommandDescriptor {

	MeCommandCategory getCommandCategory();

	enum MeCommandCategory {
		CARD_DATA, TABLE_DATA, PRIMARY_KEY_QUERY, PRIMARY_KEY_QUERY_SPECIFIC_RECORD, FOREIGN_KEY_QUERY, REUSE_EXISTING_DATA, CUSTOM_DATA
	}

	interface MiCardContext {

		MiContainerPaneName getPaneName();

		boolean isInitializeBeforeCreate();
	}

	interface MiTableContext {

		MiContainerPaneName getPaneName();

		boolean isInitializeBeforeCreate();
	}

	interface MiPrimaryKeyQueryContext {

		MiContainerPaneName getPaneName();

		MiFieldList getFieldList();

		MiOpt<MiRecordValue> getSpecificRecordValue();

		int getAddedRecordRowIndex();

		int getSpecificRecordCurrentRowIndex();
	}

	interface MiForeignKeyQueryContext {

		MiContainerPaneName getPaneName();

		MiFieldList getFieldList();

		MiForeignKeyDescriptor getForeignKeyDescriptor();

		MiOpt<MiRecordValue> getCurrentRecord();
	}

	interface MiReuseExistingDataContext extends MiDataFetchCommandDescriptor {

		MiOpt<MiRecordValue> getCurrentRecordValue();
	}
}
