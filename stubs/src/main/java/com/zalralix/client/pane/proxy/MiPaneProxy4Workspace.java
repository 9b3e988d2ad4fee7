// Stand-in for the platform's pane proxy as the workspace proxy sees it.
package com.zalralix.client.pane.proxy;

import com.zalralix.api.cache.MiResourceCache;
import com.zalralix.api.container.MiParameters;
import com.zalralix.api.data.MiRestoreData;
import com.zalralix.api.data.collection.MiRecordValue;
import com.zalralix.api.dialog.MiIncludeLayouts;
import com.zalralix.api.dialog.MiLayoutName;
import com.zalralix.api.field.MiFieldList;
import com.zalralix.api.pane.request.MeRequestType;
import com.zalralix.api.pane.response.MiPaneSpecResponse;
import com.zalralix.api.query.MiQuery;
import com.zalralix.api.report.MeReportOutputType;
import com.zalralix.api.restrictions.MiRestriction;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.api.workspace.request.connection.MiForeignKeyDescriptor;
import com.zalralix.api.workspace.request.strategy.MiFocusStrategy;
import com.zalralix.requestrunner.request.MiDataFetchCommandDescriptor;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.MiWrap;
import com.zalralix.util.typesafe.MiSet;

import java.util.Collection;

import jaxb.mwsl.structure.XeComponentType;

public interface MiPaneProxy4Workspace {

	MiWrap<MiPaneProxy4Model> getPaneProxy4Model();

	boolean actionImpliesSideEffects(MiWrap<MiPaneRequest> request);

	MeRequestType getRequestType(MiWrap<MiPaneRequest> request);

	boolean outdateDataForAllPanes(MiWrap<MiPaneRequest> request);

	void registerResponse(Iterable<MiPaneSpecResponse> paneSpecResponses, MiIncludeLayouts.MiNameMap layouts, MiResourceCache serverCache);

	interface MiDataPartition {

		MiDataFetchCommandDescriptor getCommandDescriptor();

		MiIdentifier getId();

		Collection<MiFocusStrategy> getFocusStrategies();

		MiDataFetchCommandDescriptor getOptimizedCommandDescriptor();

		MiDataFetchCommandDescriptor.MiReuseExistingDataContext getReuseCommandDescriptor();

		MiOpt<MiRestriction> getPreviousRestriction();

		MiOpt<MiRestoreData> getReadRestoreData();
	}

	interface MiDataPartitionList {

		MiOpt<MiIdentifier> getPrimaryDataPartitionId();

		Iterable<MiDataPartition> partitions();
	}

	interface MiPaneDescriptor {

		MiOpt<MiQuery> getRestrictions();

		MiFieldList getKeyFields();

		boolean readImpliesSideEffects();

		MiSet<MiKey> getLoginRules();
	}

	interface MiPaneRequest {

		MeRequestType getRequestType();

		MiOpt<MiForeignKeyDescriptor> getFkDescriptor();

		boolean actionImpliesSideEffects();

		MiOpt<MiRestriction> getRestriction();

		MiOpt<MiRestoreData> getRestoreData();

		MiContainerPaneName getPaneName();

		MiIdentifier getRequestId();

		MiLayoutName getLayoutFileName();

		XeComponentType getPaneType();

		MiOpt<MiRecordValue> getRecordValue();

		int getRowNumber();

		int getSecondaryRowNumber();

		MiOpt<MiKey> getActionName();

		MiKey getDocumentName();

		MiKey getReportName();

		MeReportOutputType getReportOutputType();

		MiParameters getActionParameters();

		MiSet<MiKey> getLoginRules();

		boolean outdateDataForAllPanes();

		boolean keepFocusOnRecord();

		MiOpt<Integer> getNavigateRow();
	}
}
