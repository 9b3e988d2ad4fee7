/*
 * Builds the request objects that a pane proxy sends for each pane operation: refresh, navigation,
 * card and table edits, row moves and indents, printing, reports, actions, additional panes and
 * foreign-key searches. Each request method opens an McPaneRequest builder with a pane name, a
 * request id and an MeRequestType. It then sets only the fields that operation needs, builds the
 * request and wraps it in McWrap. The factory also hands out pane descriptors, empty
 * data-partition descriptors and foreign-key field maps. It keeps no per-call state, so one shared
 * instance serves every caller.
 */
package com.zalralix.server.proxy.pane.local;

import com.zalralix.api.container.MiParameters;
import com.zalralix.api.data.MiRestoreData;
import com.zalralix.api.data.collection.MiRecordValue;
import com.zalralix.api.dialog.MiLayoutName;
import com.zalralix.api.field.MiFieldList;
import com.zalralix.api.pane.request.MeRequestType;
import com.zalralix.api.query.MiQuery;
import com.zalralix.api.report.MeReportOutputType;
import com.zalralix.api.restrictions.MiRestriction;
import com.zalralix.api.utils.container.McContainerPaneName;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.api.workspace.request.connection.McForeignKeyDescriptor;
import com.zalralix.api.workspace.request.connection.MiForeignKeyDescriptor;
import com.zalralix.api.workspace.request.connection.MiForeignKeyDescriptor.MiFieldMap;
import com.zalralix.client.pane.proxy.MiPaneProxy4Model.MiDataPartitions;
import com.zalralix.client.pane.proxy.MiPaneProxy4Model.MiRequestFactory;
import com.zalralix.client.pane.proxy.MiPaneProxy4Workspace.MiPaneDescriptor;
import com.zalralix.client.pane.proxy.MiPaneProxy4Workspace.MiPaneRequest;
import com.zalralix.requestrunner.request.MiDataProvider;
import com.zalralix.server.proxy.pane.local.request.McDataPartitionsDescriptor;
import com.zalralix.server.proxy.pane.local.request.McPaneRequest;
import com.zalralix.util.McIdentifier;
import com.zalralix.util.McKey;
import com.zalralix.util.McWrap;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.MiWrap;
import com.zalralix.util.eclipse.MiPluginId;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiSet;

import jaxb.mwsl.structure.XeComponentType;

/**
 * Package-private; callers outside the package reach it only through getInstance. Its only field
 * is the static singleton, so concurrent calls share no mutable state here.
 */
class McRequestFactory implements MiRequestFactory {

	/**
	 * Created eagerly during class initialization, so getInstance needs no null check or locking.
	 */
	private static final MiRequestFactory instance = new McRequestFactory();

	public static MiRequestFactory getInstance() {
		return instance;
	}

	@Override
	public MiFieldMap createForeignKeyFieldMap() {
		return McForeignKeyDescriptor.createFieldMap();
	}

	/**
	 * Passes all four arguments straight to McPaneDescriptor and wraps the new descriptor; nothing
	 * is validated or copied here.
	 */
	@Override
	public MiWrap<MiPaneDescriptor> createPaneDescriptor(final MiQuery restrictions, final MiFieldList keyFields, final boolean readImpliesSideEffects,
			final MiSet<MiKey> loginRules) {
		return new McWrap<MiPaneDescriptor>(new McPaneDescriptor(restrictions, keyFields, readImpliesSideEffects, loginRules));
	}

	@Override
	public MiDataPartitions createEmptyDataPartitionsDescriptor() {
		return new McDataPartitionsDescriptor();
	}

	/**
	 * An absent restriction is handed to the builder as null. The outdate flag is set to false
	 * explicitly, whereas the delete and update requests leave it at the builder's default.
	 */
	@Override
	public MiWrap<MiPaneRequest> createRefreshRequest(final MiContainerPaneName paneName, final MiIdentifier paneRequestId, final boolean keepFocusOnRecord,
			final MiOpt<MiRestriction> optionalRestriction) {
		final McPaneRequest.Builder builder =
				McPaneRequest.getBuilder(paneName, paneRequestId, MeRequestType.REFRESH)
						.restriction(optionalRestriction.getElse(null))
						.keepFocusOnRecord(keepFocusOnRecord)
						.outdateDataForAllPanes(false);
		return new McWrap<MiPaneRequest>(builder.build());
	}

	/**
	 * Uses the REFRESH type rather than NAVIGATE_TO_ROW and sets only the record value.
	 * Restriction, focus and outdate settings therefore keep the builder's defaults.
	 */
	@Override
	public MiWrap<MiPaneRequest> createCardNavigateToKeyRequest(final MiContainerPaneName paneName, final MiIdentifier paneRequestId,
			final MiRecordValue record) {
		final McPaneRequest.Builder builder =
				McPaneRequest.getBuilder(paneName, paneRequestId, MeRequestType.REFRESH)
						.recordValue(record);
		return new McWrap<MiPaneRequest>(builder.build());
	}

	@Override
	public MiWrap<MiPaneRequest> createCardTableNavigateToKeyRequest(final MiContainerPaneName paneName, final MiIdentifier paneRequestId,
			final MiRecordValue record, final MiRestoreData restoreData, final int currentRowNumber, final boolean navigateHasSideEffects) {
		// The row number, target record and restore data all travel on one NAVIGATE_TO_ROW
		// request.
		final McPaneRequest.Builder builder =
				McPaneRequest.getBuilder(paneName, paneRequestId, MeRequestType.NAVIGATE_TO_ROW)
						.rowNumber(currentRowNumber)
						.recordValue(record)
						.restoreData(restoreData);

		// The builder's hasSideEffects takes no argument, so a false flag simply skips the call
		// and leaves the builder default in place.
		if (navigateHasSideEffects) {
			builder.hasSideEffects();
		}

		return new McWrap<MiPaneRequest>(builder.build());
	}

	@Override
	public MiWrap<MiPaneRequest> createCardDeleteRequest(final MiContainerPaneName paneName, final MiIdentifier paneRequestId,
			final MiRestriction restriction) {
		// A card delete carries only the restriction; no record value or row number is set.
		final McPaneRequest.Builder builder =
				McPaneRequest.getBuilder(paneName, paneRequestId, MeRequestType.DELETE_CARD)
						.restriction(restriction);
		return new McWrap<MiPaneRequest>(builder.build());
	}

	@Override
	public MiWrap<MiPaneRequest> createCardUpdateRequest(final MiContainerPaneName paneName, final MiIdentifier paneRequestId, final MiRecordValue newRecord,
			final MiRestriction restriction) {
		// The restriction identifies the card, and newRecord carries the values to write.
		final McPaneRequest.Builder builder =
				McPaneRequest.getBuilder(paneName, paneRequestId, MeRequestType.UPDATE_CARD)
						.restriction(restriction)
						.recordValue(newRecord);
		return new McWrap<MiPaneRequest>(builder.build());
	}

	@Override
	public MiWrap<MiPaneRequest> createInitializeCardBeforeCreateRequest(final MiContainerPaneName paneName, final MiIdentifier paneRequestId) {
		// Like the refresh request, it sets the outdate flag to false but adds no restriction or
		// record.
		final McPaneRequest.Builder builder =
				McPaneRequest.getBuilder(paneName, paneRequestId, MeRequestType.INITIALIZE_CARD)
						.outdateDataForAllPanes(false);
		return new McWrap<MiPaneRequest>(builder.build());
	}

	@Override
	public MiWrap<MiPaneRequest> createTableUpdateRequest(final MiContainerPaneName paneName, final MiIdentifier paneRequestId, final MiRecordValue newRecord,
			final MiRestriction restriction, final int rowNumber, final MiOpt<Integer> navigateRow) {
		// navigateRow is passed on as an MiOpt unchanged. The other table methods instead unwrap
		// their optional rows with getElse(-1).
		final McPaneRequest.Builder builder =
				McPaneRequest.getBuilder(paneName, paneRequestId, MeRequestType.UPDATE_ROW)
						.restriction(restriction)
						.rowNumber(rowNumber)
						.recordValue(newRecord)
						.navigateRow(navigateRow);
		return new McWrap<MiPaneRequest>(builder.build());
	}

	@Override
	public MiWrap<MiPaneRequest> createTableDeleteRequest(final MiContainerPaneName paneName, final MiIdentifier paneRequestId, final MiRestriction restriction,
			final int rowNumber) {
		// A table delete identifies its row by both the restriction and the row number.
		final McPaneRequest.Builder builder =
				McPaneRequest.getBuilder(paneName, paneRequestId, MeRequestType.DELETE_ROW)
						.restriction(restriction).rowNumber(rowNumber);
		return new McWrap<MiPaneRequest>(builder.build());
	}

	@Override
	public MiWrap<MiPaneRequest> createInitializeTableBeforeCreateRequest(final MiContainerPaneName paneName, final MiIdentifier paneRequestId,
			final MiRestriction restriction, final MiOpt<Integer> rowNumber) {
		// An absent row number becomes -1, for example empty gives rowNumber(-1) and a defined 4
		// gives rowNumber(4). The outdate flag is again forced to false.
		final McPaneRequest.Builder builder = McPaneRequest.getBuilder(paneName, paneRequestId, MeRequestType.INITIALIZE_ROW)
				.outdateDataForAllPanes(false)
				.restriction(restriction)
				.rowNumber(rowNumber.getElse(-1));
		return new McWrap<MiPaneRequest>(builder.build());
	}

	@Override
	public MiWrap<MiPaneRequest> createTableMoveRowRequest(final MiContainerPaneName paneName, final MiIdentifier paneRequestId,
			final MiRestriction restriction, final int rowNumber, final MeRequestType requestType, final MiOpt<Integer> targetRowNumber) {
		// The request type comes from the caller instead of being fixed, so one method serves
		// every move variant the caller chooses. An absent target row becomes -1 in the secondary
		// row number; for example, moving row 2 with no target gives rowNumber 2 and
		// secondaryRowNumber -1.
		final McPaneRequest.Builder builder = McPaneRequest.getBuilder(paneName, paneRequestId, requestType)
				.restriction(restriction)
				.rowNumber(rowNumber)
				.secondaryRowNumber(targetRowNumber.getElse(-1));
		return new McWrap<MiPaneRequest>(builder.build());
	}

	@Override
	public MiWrap<MiPaneRequest> createTableIndentRowRequest(final MiContainerPaneName paneName, final MiIdentifier paneRequestId,
			final MiRestriction restriction, final int rowNumber, final MiOpt<Integer> newParentRow) {
		// The new parent row goes into the secondary row number, or -1 when absent. For example,
		// indenting row 3 beneath row 1 gives rowNumber 3 and secondaryRowNumber 1.
		final McPaneRequest.Builder builder = McPaneRequest.getBuilder(paneName, paneRequestId, MeRequestType.INDENT_ROW_BENEATH)
				.restriction(restriction)
				.rowNumber(rowNumber)
				.secondaryRowNumber(newParentRow.getElse(-1));
		return new McWrap<MiPaneRequest>(builder.build());
	}

	@Override
	public MiWrap<MiPaneRequest> createTableOutdentRowRequest(final MiContainerPaneName paneName, final MiIdentifier paneRequestId,
			final MiRestriction restriction, final int rowNumber, final int newSiblingRow) {
		// The sibling row is a plain int, so here the caller must already supply any sentinel
		// value; no -1 substitution happens.
		final McPaneRequest.Builder builder = McPaneRequest.getBuilder(paneName, paneRequestId, MeRequestType.OUTDENT_ROW_AFTER)
				.restriction(restriction)
				.rowNumber(rowNumber)
				.secondaryRowNumber(newSiblingRow);
		return new McWrap<MiPaneRequest>(builder.build());
	}

	@Override
	public MiWrap<MiPaneRequest> createNewRecordRequest(final MiContainerPaneName paneName, final MiIdentifier paneRequestId, final MiRecordValue newRecord,
			final MiRestriction restriction, final MiOpt<Integer> rowNumber) {
		// Table and card creation share this one CREATE request, and the optional row number
		// decides which kind it is.
		final McPaneRequest.Builder builder =
				McPaneRequest.getBuilder(paneName, paneRequestId, MeRequestType.CREATE)
						.restriction(restriction)
						.recordValue(newRecord);
		// When no row is given, rowNumber is never called and the builder's default stays in
		// place.
		if (rowNumber.isDefined()) {
			builder.rowNumber(rowNumber.get().intValue());
		}
		// A defined row means a table pane and an absent one means a card. For example, a defined
		// 2 gives rowNumber 2 with TABLE, and empty gives CARD.
		builder.paneType(rowNumber.isDefined() ? XeComponentType.TABLE : XeComponentType.CARD);
		return new McWrap<MiPaneRequest>(builder.build());
	}

	@Override
	public MiWrap<MiPaneRequest> createPrintThisRequest(final MiContainerPaneName paneName, final MiIdentifier paneRequestId, final MiRestriction restriction) {
		// Print requests carry only the restriction alongside the pane name and id.
		final McPaneRequest.Builder builder =
				McPaneRequest.getBuilder(paneName, paneRequestId, MeRequestType.PRINTTHIS)
						.restriction(restriction);
		return new McWrap<MiPaneRequest>(builder.build());
	}

	@Override
	public MiWrap<MiPaneRequest> createRunReportRequest(final MiContainerPaneName paneName, final MiIdentifier paneRequestId, final MiRestriction restriction,
			final MiKey documentName, final MiKey reportName, final MeReportOutputType reportOutputType, final MiParameters reportParameters) {
		// A fresh set is created on each call, so no two report requests share one mutable set of
		// login rules.
		final MiSet<MiKey> additionalLoginRules = McTypeSafe.<MiKey> createHashSet();
		// Every report request gets this fixed extra login rule on top of whatever rules apply
		// elsewhere.
		additionalLoginRules.add(McKey.key("BusinessObjects"));
		// Report parameters go through the builder's actionParameters, the same setter the action
		// request uses.
		final McPaneRequest.Builder builder =
				McPaneRequest.getBuilder(paneName, paneRequestId, MeRequestType.RUNREPORT)
						.restriction(restriction)
						.documentName(documentName)
						.reportName(reportName)
						.reportOutputType(reportOutputType)
						.actionParameters(reportParameters)
						.addAdditionalLoginRules(additionalLoginRules);
		return new McWrap<MiPaneRequest>(builder.build());
	}

	@Override
	public MiWrap<MiPaneRequest> createActionRequest(final MiContainerPaneName paneName, final MiIdentifier paneRequestId, final MiRestriction restriction,
			final MiKey actionName, final MiParameters actionParameters) {
		// The action name selects what runs, and actionParameters carries its arguments.
		final McPaneRequest.Builder builder =
				McPaneRequest.getBuilder(paneName, paneRequestId, MeRequestType.ACTION)
						.restriction(restriction)
						.actionName(actionName)
						.actionParameters(actionParameters);
		return new McWrap<MiPaneRequest>(builder.build());
	}

	@Override
	public MiWrap<MiPaneRequest> createAdditionalPaneRequest(final XeComponentType paneType, final MiPluginId pluginId, final MiContainerPaneName paneName,
			final MiLayoutName layoutName) {
		// The caller supplies no request id, so the id is undefined. The layout name is stored
		// through layoutFileName, and the pane type comes from the caller.
		final McPaneRequest.Builder builder =
				McPaneRequest.getBuilder(paneName, McIdentifier.undefined(), MeRequestType.ADDITIONAL_PANE)
						.layoutFileName(layoutName)
						.pluginId(pluginId)
						.paneType(paneType);
		return new McWrap<MiPaneRequest>(builder.build());
	}

	@Override
	public MiWrap<MiPaneRequest> createForeignKeyRequest(final XeComponentType paneType, final MiPluginId pluginId, final MiForeignKeyDescriptor fkDescriptor,
			final MiLayoutName layoutFileName, final MiDataProvider dataProvider) {
		// A foreign-key search has no caller-side pane name, so both the pane name and the request
		// id are undefined.
		final MiContainerPaneName fkPaneName = McContainerPaneName.undefined();
		// The data provider is attached only to this request type; none of the other factory
		// methods set it.
		final McPaneRequest.Builder builder =
				McPaneRequest.getBuilder(fkPaneName, McIdentifier.undefined(), MeRequestType.FK_SEARCH)
						.fkDescriptor(fkDescriptor)
						.layoutFileName(layoutFileName)
						.dataProvider(dataProvider)
						.pluginId(pluginId)
						.paneType(paneType);
		return new McWrap<MiPaneRequest>(builder.build());
	}

}
