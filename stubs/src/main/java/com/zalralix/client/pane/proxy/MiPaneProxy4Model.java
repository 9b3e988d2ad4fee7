// Stand-in for the platform's pane proxy as the pane models see it.
package com.zalralix.client.pane.proxy;

import com.zalralix.api.container.MiContainerSpec;
import com.zalralix.api.container.MiParameters;
import com.zalralix.api.data.MiRestoreData;
import com.zalralix.api.data.collection.MiRecordValue;
import com.zalralix.api.data.datavalue.McPopupDataValue;
import com.zalralix.api.data.panevalue.MiPaneDataValue;
import com.zalralix.api.dialog.MiDialogLayout;
import com.zalralix.api.dialog.MiLayoutName;
import com.zalralix.api.field.MiFieldList;
import com.zalralix.api.pane.request.MeRequestType;
import com.zalralix.api.query.MiQuery;
import com.zalralix.api.report.MeReportOutputType;
import com.zalralix.api.restrictions.MiRestriction;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.api.workspace.request.connection.MiForeignKeyDescriptor;
import com.zalralix.api.workspace.request.strategy.MiFocusStrategy;
import com.zalralix.api.workspace.request.strategy.MiFocusStrategyFactory;
import com.zalralix.client.field.proxy.MiFieldProxy4Model;
import com.zalralix.client.pane.proxy.MiPaneProxy4Workspace.MiDataPartitionList;
import com.zalralix.client.pane.proxy.MiPaneProxy4Workspace.MiPaneDescriptor;
import com.zalralix.client.pane.proxy.MiPaneProxy4Workspace.MiPaneRequest;
import com.zalralix.requestrunner.request.MeDataFetchOptimizationVariant;
import com.zalralix.requestrunner.request.MiDataProvider;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.MiWrap;
import com.zalralix.util.eclipse.MiPluginId;
import com.zalralix.util.typesafe.MiMap;
import com.zalralix.util.typesafe.MiSet;

import java.util.Collection;

import jaxb.mwsl.structure.XeComponentType;

public interface MiPaneProxy4Model {

	MiRequestFactory getRequestFactory();

	MiFocusStrategyFactory getFocusStrategyFactory();

	MiCache getCache();

	MiWrap<MiFieldProxy4Model> getFieldProxy4Model();

	boolean isDeleteRowRequestType(MiWrap<MiPaneRequest> paneRequest);

	boolean isRefreshRequestType(MiWrap<MiPaneRequest> paneRequest);

	boolean isCreateRequestType(MiWrap<MiPaneRequest> paneRequest);

	boolean isUpdateRowRequestType(MiWrap<MiPaneRequest> paneRequest);

	boolean keepFocusOnRecord(MiWrap<MiPaneRequest> paneRequest);

	MiOpt<Integer> getNavigateRow(MiWrap<MiPaneRequest> paneRequest);

	int getRowNumber(MiWrap<MiPaneRequest> paneRequest);

	MiOpt<MiPaneDataValue> createPopupListDataResponseValue(MiMap<MiIdentifier, MiDataProvider> dataProviderMap, McPopupDataValue popupDataValue,
			MiForeignKeyDescriptor fkDescriptor);

	interface MiCache {

		MiOpt<MiContainerSpec> getDialogSpec(MiContainerPaneName paneName);

		MiOpt<MiDialogLayout> getDialogLayout(MiContainerPaneName paneName, MiKey layoutName);
	}

	interface MiDataPartitions {

		void addDataPartition(MiIdentifier id, MiDataProvider dataProvider, MiFieldList fieldList, MiOpt<MiRestoreData> readRestoreData,
				boolean toBeInititializedBeforeCreate, MeDataFetchOptimizationVariant optimizationVariant, Collection<MiFocusStrategy> focusStrategies,
				boolean isPrimaryDataPartition);

		MiWrap<MiDataPartitionList> getWrappedForWorkspace();
	}

	interface MiRequestFactory {

		MiForeignKeyDescriptor.MiFieldMap createForeignKeyFieldMap();

		MiWrap<MiPaneDescriptor> createPaneDescriptor(MiQuery restrictions, MiFieldList keyFields, boolean readImpliesSideEffects, MiSet<MiKey> loginRules);

		MiDataPartitions createEmptyDataPartitionsDescriptor();

		MiWrap<MiPaneRequest> createRefreshRequest(MiContainerPaneName paneName, MiIdentifier paneRequestId, boolean keepFocusOnRecord,
				MiOpt<MiRestriction> optionalRestriction);

		MiWrap<MiPaneRequest> createCardNavigateToKeyRequest(MiContainerPaneName paneName, MiIdentifier paneRequestId, MiRecordValue record);

		MiWrap<MiPaneRequest> createCardTableNavigateToKeyRequest(MiContainerPaneName paneName, MiIdentifier paneRequestId, MiRecordValue record,
				MiRestoreData restoreData, int currentRowNumber, boolean navigateHasSideEffects);

		MiWrap<MiPaneRequest> createCardDeleteRequest(MiContainerPaneName paneName, MiIdentifier paneRequestId, MiRestriction restriction);

		MiWrap<MiPaneRequest> createCardUpdateRequest(MiContainerPaneName paneName, MiIdentifier paneRequestId, MiRecordValue newRecord,
				MiRestriction restriction);

		MiWrap<MiPaneRequest> createInitializeCardBeforeCreateRequest(MiContainerPaneName paneName, MiIdentifier paneRequestId);

		MiWrap<MiPaneRequest> createTableUpdateRequest(MiContainerPaneName paneName, MiIdentifier paneRequestId, MiRecordValue newRecord,
				MiRestriction restriction, int rowNumber, MiOpt<Integer> navigateRow);

		MiWrap<MiPaneRequest> createTableDeleteRequest(MiContainerPaneName paneName, MiIdentifier paneRequestId, MiRestriction restriction, int rowNumber);

		MiWrap<MiPaneRequest> createInitializeTableBeforeCreateRequest(MiContainerPaneName paneName, MiIdentifier paneRequestId,
				MiRestriction restriction, MiOpt<Integer> rowNumber);

		MiWrap<MiPaneRequest> createTableMoveRowRequest(MiContainerPaneName paneName, MiIdentifier paneRequestId, MiRestriction restriction,
				int rowNumber, MeRequestType requestType, MiOpt<Integer> targetRowNumber);

		MiWrap<MiPaneRequest> createTableIndentRowRequest(MiContainerPaneName paneName, MiIdentifier paneRequestId, MiRestriction restriction,
				int rowNumber, MiOpt<Integer> newParentRow);

		MiWrap<MiPaneRequest> createTableOutdentRowRequest(MiContainerPaneName paneName, MiIdentifier paneRequestId, MiRestriction restriction,
				int rowNumber, int newSiblingRow);

		MiWrap<MiPaneRequest> createNewRecordRequest(MiContainerPaneName paneName, MiIdentifier paneRequestId, MiRecordValue newRecord,
				MiRestriction restriction, MiOpt<Integer> rowNumber);

		MiWrap<MiPaneRequest> createPrintThisRequest(MiContainerPaneName paneName, MiIdentifier paneRequestId, MiRestriction restriction);

		MiWrap<MiPaneRequest> createRunReportRequest(MiContainerPaneName paneName, MiIdentifier paneRequestId, MiRestriction restriction,
				MiKey documentName, MiKey reportName, MeReportOutputType reportOutputType, MiParameters reportParameters);

		MiWrap<MiPaneRequest> createActionRequest(MiContainerPaneName paneName, MiIdentifier paneRequestId, MiRestriction restriction,
				MiKey actionName, MiParameters actionParameters);

		MiWrap<MiPaneRequest> createAdditionalPaneRequest(XeComponentType paneType, MiPluginId pluginId, MiContainerPaneName paneName,
				MiLayoutName layoutName);

		MiWrap<MiPaneRequest> createForeignKeyRequest(XeComponentType paneType, MiPluginId pluginId, MiForeignKeyDescriptor fkDescriptor,
				MiLayoutName layoutFileName, MiDataProvider dataProvider);
	}
}
