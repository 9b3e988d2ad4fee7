/*
 * Describes one request sent to a pane: its type, target pane and optional data such as record,
 * restriction, rows, action, report and data providers. getBuilder creates the single request
 * instance with its fixed pane name, id and type, Builder setters write straight into that
 * instance, and build returns it. Getters wrap nullable fields in MiOpt, and the row-number
 * getters assert that a row was set. actionImpliesSideEffects combines the explicit flag with the
 * request type. getLayoutFileName derives a layout from the foreign-key descriptor for FK_SEARCH
 * requests that have no layout of their own.
 */
package com.zalralix.server.proxy.pane.local.request;

import com.zalralix.api.common.request.McRequest;
import com.zalralix.api.container.McParameters;
import com.zalralix.api.container.MiParameters;
import com.zalralix.api.data.MiRestoreData;
import com.zalralix.api.data.collection.MiRecordValue;
import com.zalralix.api.dialog.McLayoutName;
import com.zalralix.api.dialog.MiLayoutName;
import com.zalralix.api.pane.request.MeRequestType;
import com.zalralix.api.report.MeReportOutputType;
import com.zalralix.api.restrictions.MiRestriction;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.api.workspace.request.connection.MiForeignKeyDescriptor;
import com.zalralix.client.pane.proxy.MiPaneProxy4Workspace;
import com.zalralix.requestrunner.request.MiDataProvider;
import com.zalralix.util.McKey;
import com.zalralix.util.McOpt;
import com.zalralix.util.MiBuilder;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.eclipse.MiPluginId;
import com.zalralix.util.errorhandling.McAssert;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;
import com.zalralix.util.typesafe.MiSet;

import jaxb.mwsl.structure.XeComponentType;

public class McPaneRequest extends McRequest implements MiPaneProxy4Workspace.MiPaneRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds one request and changes it in place, so build returns that same object each time and
	 * any setter called after build still changes the built request.
	 */
	public final static class Builder implements MiBuilder<MiPaneProxy4Workspace.MiPaneRequest> {

		private final McPaneRequest request;

		private Builder(final McPaneRequest request) {
			this.request = request;
		}

		public Builder recordValue(final MiRecordValue record) {
			this.request.recordValue = record;
			return this;
		}

		public Builder restriction(final MiRestriction restriction) {
			this.request.restriction = restriction;
			return this;
		}

		public Builder restoreData(final MiRestoreData restoreData) {
			this.request.restoreData = restoreData;
			return this;
		}

		public Builder layoutFileName(final MiLayoutName layout) {
			this.request.layoutName = layout;
			return this;
		}

		/**
		 * A null row is accepted here, but getRowNumber then fails its assertion.
		 */
		public Builder rowNumber(final Integer row) {
			this.request.rowNumber = row;
			return this;
		}

		public Builder secondaryRowNumber(final Integer row) {
			this.request.secondaryRowNumber = row;
			return this;
		}

		public Builder actionName(final MiKey name) {
			this.request.actionName = name;
			return this;
		}

		public Builder fkDescriptor(final MiForeignKeyDescriptor fkDescriptor) {
			this.request.fkDescriptor = fkDescriptor;
			return this;
		}

		/**
		 * Creates the list with capacity 1 on the first call; each further call appends, so
		 * providers collect in call order and repeats are kept.
		 */
		public Builder dataProvider(final MiDataProvider dataProvider) {
			if (this.request.dataProviders == null) {
				this.request.dataProviders = McTypeSafe.createArrayList(1);
			}
			this.request.dataProviders.add(dataProvider);
			return this;
		}

		public Builder pluginId(final MiPluginId newPluginId) {
			this.request.pluginId = newPluginId;
			return this;
		}

		public Builder paneType(final XeComponentType t) {
			this.request.paneType = t;
			return this;
		}

		public Builder keepFocusOnRecord(final boolean b) {
			this.request.keepFocusOnRecord = b;
			return this;
		}

		public Builder outdateDataForAllPanes(final boolean b) {
			this.request.outdateDataForAllPanes = b;
			return this;
		}

		/**
		 * Only sets the flag; the builder offers no way to clear it again.
		 */
		public Builder hasSideEffects() {
			this.request.hasSideEffects = true;
			return this;
		}

		@Override
		public MiPaneProxy4Workspace.MiPaneRequest build() {
			return this.request;
		}

		public Builder documentName(final MiKey documentName) {
			this.request.documentName = documentName;
			return this;
		}

		public Builder reportName(final MiKey reportName) {
			this.request.reportName = reportName;
			return this;
		}

		public Builder reportOutputType(final MeReportOutputType reportOutputType) {
			this.request.reportOutputType = reportOutputType;
			return this;
		}

		public Builder actionParameters(final MiParameters actionParameters) {
			this.request.actionParameters = actionParameters;
			return this;
		}

		/**
		 * Passes the rules to the addLoginRules method inherited from McRequest.
		 */
		public Builder addAdditionalLoginRules(final MiSet<MiKey> additionalLoginRules) {
			this.request.addLoginRules(additionalLoginRules);
			return this;
		}

		public Builder navigateRow(final MiOpt<Integer> navigateRow) {
			this.request.navigateRow = navigateRow;
			return this;
		}
	}

	private final MeRequestType requestType;
	/**
	 * Undefined by default; for FK_SEARCH requests this triggers the derived layout in
	 * getLayoutFileName.
	 */
	private MiLayoutName layoutName = McLayoutName.undefined();
	private MiKey actionName;
	private MiRecordValue recordValue;
	private MiRestriction restriction;
	private MiRestoreData restoreData;
	private Integer rowNumber;
	private Integer secondaryRowNumber;
	private MiForeignKeyDescriptor fkDescriptor;
	/**
	 * Stays null until the builder's dataProvider is first called, so getDataProviders reports no
	 * list for requests built without providers.
	 */
	private MiList<MiDataProvider> dataProviders;
	private MiPluginId pluginId;
	private XeComponentType paneType;
	private boolean hasSideEffects;
	private boolean keepFocusOnRecord;
	/**
	 * True unless the builder sets it to false.
	 */
	private boolean outdateDataForAllPanes = true;
	private MiKey documentName = McKey.undefined();
	private MiKey reportName = McKey.undefined();
	private MeReportOutputType reportOutputType = MeReportOutputType.getDefault();
	private MiParameters actionParameters = McParameters.create();
	private final MiContainerPaneName paneName;
	private final MiIdentifier paneRequestId;
	private MiOpt<Integer> navigateRow = McOpt.none();

	/**
	 * Private, so requests are created only through getBuilder.
	 */
	private McPaneRequest(final MiContainerPaneName paneName, final MiIdentifier paneRequestId, final MeRequestType requestType) {
		this.requestType = requestType;
		this.paneRequestId = paneRequestId;
		this.paneName = paneName;
	}

	@Override
	public MeRequestType getRequestType() {
		return this.requestType;
	}

	@Override
	public MiOpt<MiForeignKeyDescriptor> getFkDescriptor() {
		return McOpt.opt(this.fkDescriptor);
	}

	public MiOpt<MiList<MiDataProvider>> getDataProviders() {
		return McOpt.opt(this.dataProviders);
	}

	@Override
	public boolean actionImpliesSideEffects() {
		// An explicit hasSideEffects call on the builder overrides the request type.
		if (this.hasSideEffects) {
			return true;
		}

		// Only these four types count as free of side effects, and every other type, FK_SEARCH
		// included, returns true. For example, REFRESH returns false, but REFRESH built with
		// hasSideEffects returns true.
		if ((this.requestType == MeRequestType.NAVIGATE_TO_ROW) || (this.requestType == MeRequestType.REFRESH)
				|| (this.requestType == MeRequestType.INITIALIZE_CARD) || (this.requestType == MeRequestType.INITIALIZE_ROW)) {
			return false;
		}
		else {
			return true;
		}
	}

	@Override
	public MiOpt<MiRestriction> getRestriction() {
		return McOpt.opt(this.restriction);
	}

	@Override
	public MiOpt<MiRestoreData> getRestoreData() {
		return McOpt.opt(this.restoreData);
	}

	@Override
	public MiContainerPaneName getPaneName() {
		return this.paneName;
	}

	@Override
	public MiIdentifier getRequestId() {
		return this.paneRequestId;
	}

	@Override
	public MiLayoutName getLayoutFileName() {
		// Precondition: an FK_SEARCH request without a layout must carry a foreign-key descriptor.
		// The layout then takes the container name of that descriptor's search container pane.
		if (getRequestType() == MeRequestType.FK_SEARCH && !layoutName.isDefined()) {
			return McLayoutName.create(getFkDescriptor().get().getSearchContainerPaneName().getContainerName());
		}
		else {
			return this.layoutName;
		}
	}

	public MiOpt<MiPluginId> getPluginId() {
		return McOpt.opt(this.pluginId);
	}

	@Override
	public XeComponentType getPaneType() {
		return this.paneType;
	}

	@Override
	public MiOpt<MiRecordValue> getRecordValue() {
		return McOpt.opt(this.recordValue);
	}

	@Override
	public int getRowNumber() {
		// Fails when rowNumber was never set or was set to null.
		McAssert.assertNotNull(this.rowNumber, "Row number should not be null.");
		return this.rowNumber.intValue();
	}

	@Override
	public int getSecondaryRowNumber() {
		// Same rule as getRowNumber, applied to the secondary row.
		McAssert.assertNotNull(this.secondaryRowNumber, "Secondary row number should not be null.");
		return this.secondaryRowNumber.intValue();
	}

	@Override
	public MiOpt<MiKey> getActionName() {
		return McOpt.opt(this.actionName);
	}

	/**
	 * Returns the raw builder flag, whereas actionImpliesSideEffects also takes the request type
	 * into account.
	 */
	public boolean hasSideEffects() {
		return this.hasSideEffects;
	}

	@Override
	public boolean outdateDataForAllPanes() {
		return this.outdateDataForAllPanes;
	}

	@Override
	public boolean keepFocusOnRecord() {
		return this.keepFocusOnRecord;
	}

	@Override
	public MiKey getDocumentName() {
		return this.documentName;
	}

	@Override
	public MiKey getReportName() {
		return this.reportName;
	}

	@Override
	public MeReportOutputType getReportOutputType() {
		return this.reportOutputType;
	}

	@Override
	public MiParameters getActionParameters() {
		return this.actionParameters;
	}

	@Override
	public MiOpt<Integer> getNavigateRow() {
		// Returned as stored, which is none unless navigateRow was set on the builder.
		return this.navigateRow;
	}

	@Override
	public String toString() {
		// Each field line ends with four spaces and a newline, and the header is followed directly
		// by the first field with no break.
		final String LINE_BREAK = "    \n";

		final StringBuilder retValue = new StringBuilder();

		// Lists only some fields; row numbers, action name, record, layout, keepFocusOnRecord,
		// navigateRow and the request id are left out, and the pane name appears under the label
		// dialogName.
		retValue.append("McPaneRequest:")
				.append("requestType = ").append(this.requestType).append(LINE_BREAK)
				.append("restriction = ").append(this.restriction).append(LINE_BREAK)
				.append("restoreData = ").append(this.restoreData).append(LINE_BREAK)
				.append("dialogName = ").append(this.paneName).append(LINE_BREAK)
				.append("paneType = ").append(this.paneType).append(LINE_BREAK)
				.append("pluginId = ").append(this.pluginId).append(LINE_BREAK)
				.append("hasSideEffects = ").append(this.hasSideEffects).append(LINE_BREAK)
				.append("outdateDataForAllPanes = ").append(this.outdateDataForAllPanes).append(LINE_BREAK)
				.append("documentName = ").append(this.documentName).append(LINE_BREAK)
				.append("reportName = ").append(this.reportName).append(LINE_BREAK)
				.append("reportOutputType = ").append(this.reportOutputType).append(LINE_BREAK)
				.append("actionParameters = ").append(this.actionParameters).append(LINE_BREAK);

		return retValue.toString();
	}

	/**
	 * Entry point for new requests; pane name, request id and type are fixed here and cannot be
	 * changed later through the builder.
	 */
	public static Builder getBuilder(final MiContainerPaneName paneName, final MiIdentifier paneRequestId, final MeRequestType requestType) {
		final McPaneRequest request = new McPaneRequest(paneName, paneRequestId, requestType);
		return new Builder(request);
	}

}
