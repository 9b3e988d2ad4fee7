/*
 * Serves panes as one shared proxy that answers questions about wrapped pane requests, stores spec
 * and layout resources from responses in a server cache, and turns popup values into pane data.
 * Request helpers only unwrap the request and read or compare its fields. The spec and layout
 * cache, the request factory and the field proxy are shared singletons, so state in them is seen
 * by every caller of this proxy.
 */
package com.zalralix.server.proxy.pane.local;

import com.zalralix.api.cache.MiResourceCache;
import com.zalralix.api.container.MiContainerSpec;
import com.zalralix.api.data.datavalue.McPopupDataValue;
import com.zalralix.api.data.panevalue.McDataPartitionValue;
import com.zalralix.api.data.panevalue.McPaneDataValue;
import com.zalralix.api.data.panevalue.MiDataPartitionValue;
import com.zalralix.api.data.panevalue.MiPaneDataValue;
import com.zalralix.api.dialog.MiDialogLayout;
import com.zalralix.api.dialog.MiIncludeLayouts;
import com.zalralix.api.dialog.MiLayoutName;
import com.zalralix.api.pane.request.MeRequestType;
import com.zalralix.api.pane.response.McDataPartitionResponse;
import com.zalralix.api.pane.response.MiDataPartitionResponse;
import com.zalralix.api.pane.response.MiPaneSpecResponse;
import com.zalralix.api.pane.strategy.McFocusStrategyFactory;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.api.workspace.request.connection.MiForeignKeyDescriptor;
import com.zalralix.api.workspace.request.strategy.MiFocusStrategyFactory;
import com.zalralix.client.field.proxy.MiFieldProxy4Model;
import com.zalralix.client.field.proxy.MiFieldProxy4Pane;
import com.zalralix.client.field.proxy.MiFieldProxyFactory;
import com.zalralix.client.main.proxy.McMainProxyFactory;
import com.zalralix.client.pane.proxy.MiPaneProxy4Model;
import com.zalralix.client.pane.proxy.MiPaneProxy4Workspace;
import com.zalralix.container.popup.util.MePopupFilteringAndSorting;
import com.zalralix.coupling.protocol.pane.MiTablePaneValue;
import com.zalralix.requestrunner.request.MiDataProvider;
import com.zalralix.server.proxy.layer.McSpecAndLayoutCache;
import com.zalralix.util.McFileResource;
import com.zalralix.util.McOpt;
import com.zalralix.util.McWrap;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.MiWrap;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;
import com.zalralix.util.typesafe.MiMap;

import java.util.Map;

final class McPaneProxy implements MiPaneProxy4Model, MiPaneProxy4Workspace {

	/**
	 * Static fields start in written order, so instance must come before wrap; placed the other
	 * way round, wrap would hold null.
	 */
	private static McPaneProxy instance = new McPaneProxy();
	private static MiWrap<MiPaneProxy4Model> wrap = new McWrap<MiPaneProxy4Model>(McPaneProxy.instance);

	/**
	 * Looked up once when the class loads, through the main proxy factory, and then shared by
	 * every call below.
	 */
	private static final MiFieldProxyFactory fieldProxyFactory = McMainProxyFactory.getMainProxyFactory().getFieldProxyFactory();
	private static final MiFieldProxy4Pane fieldProxy = McPaneProxy.fieldProxyFactory.createFieldProxy();

	private McPaneProxy() {}

	public static McPaneProxy getInstance() {
		return McPaneProxy.instance;
	}

	public MiRequestFactory getRequestFactory() {
		return McRequestFactory.getInstance();
	}

	public MiFocusStrategyFactory getFocusStrategyFactory() {
		return McFocusStrategyFactory.getInstance();
	}

	public MiCache getCache() {
		return PaneProxyCache.getInstance();
	}

	@Override
	public MiWrap<MiPaneProxy4Model> getPaneProxy4Model() {
		return McPaneProxy.wrap;
	}

	public MiWrap<MiFieldProxy4Model> getFieldProxy4Model() {
		// Passes the question on to the shared field proxy, so panes and models see the same field
		// proxy view.
		return McPaneProxy.fieldProxy.getFieldProxy4Model();
	}

	public boolean isDeleteRowRequestType(MiWrap<MiPaneRequest> paneRequest) {
		// Request types are enum constants, so == checks identity; a REFRESH request gives false
		// here and true only in isRefreshRequestType.
		if(paneRequest.unwrap().getRequestType() == MeRequestType.DELETE_ROW) {
			return true;
		}
		return false;
	}

	public boolean isRefreshRequestType(MiWrap<MiPaneRequest> paneRequest) {
		if(paneRequest.unwrap().getRequestType() == MeRequestType.REFRESH) {
			return true;
		}
		return false;
	}

	public boolean isCreateRequestType(MiWrap<MiPaneRequest> paneRequest) {
		if(paneRequest.unwrap().getRequestType() == MeRequestType.CREATE) {
			return true;
		}
		return false;
	}

	public boolean isUpdateRowRequestType(MiWrap<MiPaneRequest> paneRequest) {
		if(paneRequest.unwrap().getRequestType() == MeRequestType.UPDATE_ROW) {
			return true;
		}
		return false;
	}

	public MiOpt<Integer> getNavigateRow(MiWrap<MiPaneRequest> paneRequest) {
		return paneRequest.unwrap().getNavigateRow();
	}

	public int getRowNumber(MiWrap<MiPaneRequest> paneRequest) {
		return paneRequest.unwrap().getRowNumber();
	}

	public boolean keepFocusOnRecord(MiWrap<MiPaneRequest> paneRequest) {
		return paneRequest.unwrap().keepFocusOnRecord();
	}

	@Override
	public boolean actionImpliesSideEffects(MiWrap<MiPaneRequest> request) {
		return request.unwrap().actionImpliesSideEffects();
	}

	@Override
	public MeRequestType getRequestType(MiWrap<MiPaneRequest> request) {
		return request.unwrap().getRequestType();
	}

	@Override
	public boolean outdateDataForAllPanes(MiWrap<MiPaneRequest> request) {
		return request.unwrap().outdateDataForAllPanes();
	}

	@Override
	public void registerResponse(Iterable<MiPaneSpecResponse> paneSpecResponses, MiIncludeLayouts.MiNameMap layouts, MiResourceCache serverCache) {
		final MiList<MiDialogLayout> allLayouts = McTypeSafe.createArrayList();
		allLayouts.addAll(layouts.getAllValues());
		for(MiPaneSpecResponse paneSpecResponse : paneSpecResponses) {
			for(Map.Entry<MiLayoutName, MiDialogLayout> layoutEntry : paneSpecResponse.getLayouts()) {
				allLayouts.add(layoutEntry.getValue());
			}
			final MiContainerSpec spec = paneSpecResponse.getSpec();
			final McFileResource fileResource = spec.getResource();
			serverCache.store(fileResource);
		}
		for(MiDialogLayout layout : allLayouts) {
			final McFileResource fileResource = layout.get();
			serverCache.store(fileResource);
		}
	}

	public MiOpt<MiPaneDataValue> createPopupListDataResponseValue(MiMap<MiIdentifier, MiDataProvider> dataProviderMap, McPopupDataValue popupDataValue,
			MiForeignKeyDescriptor fkDescriptor) {
		// The builder is seeded with the predefined popup values; when none of them are visible
		// the method returns none and no table value is built.
		final MePopupFilteringAndSorting.Builder builder = MePopupFilteringAndSorting.INSTANCE.givenPredefinedValuesOf(popupDataValue);
		if(builder.getVisiblePopupValues(popupDataValue).isEmpty()) {
			return McOpt.none();
		}
		else {
			// Hidden values are dropped and the foreign key descriptor is attached before the
			// table value is wrapped as one data partition.
			final MiTablePaneValue tablePaneValue = builder
					.fkDescriptor(fkDescriptor)
					.hiddenValuesLeftOut(popupDataValue)
					.build();
			return McOpt.opt(wrapSearchResult(dataProviderMap, new McDataPartitionValue(tablePaneValue)));
		}
	}

	private MiPaneDataValue wrapSearchResult(MiMap<MiIdentifier, MiDataProvider> map, MiDataPartitionValue searchResult) {
		// Capacity 1 is only a starting size; the list grows when the map has more ids. Each
		// provider id gets its own response, all pointing at the same searchResult object, so two
		// providers give two responses sharing one partition value. An empty map gives a pane
		// value with no responses.
		final MiList<MiDataPartitionResponse> dataPartitionResponses = McTypeSafe.createArrayList(1);
		for(MiIdentifier id : map.keySet()) {
			dataPartitionResponses.add(new McDataPartitionResponse(id, searchResult));
		}
		return new McPaneDataValue(dataPartitionResponses);
	}

	/**
	 * Pane specs and layouts are cached under the container's full name rather than the pane, so
	 * all panes of one container share a spec and layout entries.
	 */
	private static final class PaneProxyCache extends McSpecAndLayoutCache<MiContainerSpec, MiDialogLayout> implements MiPaneProxy4Model.MiCache {

		private static final PaneProxyCache INSTANCE = new PaneProxyCache();

		public static PaneProxyCache getInstance() {
			return INSTANCE;
		}

		public MiOpt<MiContainerSpec> getDialogSpec(MiContainerPaneName paneName) {
			// A pane whose container has no stored spec yields the empty option from getSpec.
			return getSpec(paneName.getContainerName().getFullName(false));
		}

		public MiOpt<MiDialogLayout> getDialogLayout(MiContainerPaneName paneName, MiKey layoutName) {
			// Looks up a layout by the same container key plus the given layout name.
			return getLayout(paneName.getContainerName().getFullName(false), layoutName);
		}
	}

}
