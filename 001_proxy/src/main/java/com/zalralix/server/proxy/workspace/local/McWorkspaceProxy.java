/*
 * Client-side workspace proxy that turns pane requests into workspace requests for the server and
 * stores the server's workspace responses in a resource cache. A single eagerly created instance
 * answers per-request questions (request type, side effects, outdating) by delegating to one
 * shared pane proxy, which it takes from the main proxy factory when the class loads. The nested
 * factory builds request tree nodes, pane spec requests, connection descriptors and the combined
 * multi-pane data request. For each pane descriptor it also builds one navigation strategy per
 * data partition, picking the builder by connection kind through a visitor and the command by the
 * partition's fetch command category. Combinations of connection kind and command category that
 * are not supported end in a thrown McError.
 */
package com.zalralix.server.proxy.workspace.local;

import static com.zalralix.util.McOpt.opt;

import com.zalralix.api.cache.MiResourceCache;
import com.zalralix.api.data.datavalue.McBooleanDataValue;
import com.zalralix.api.dialog.MiLayoutName;
import com.zalralix.api.pane.MeMoveOperation;
import com.zalralix.api.pane.request.MeRequestType;
import com.zalralix.api.pane.request.MiPaneDataRequest;
import com.zalralix.api.pane.response.MiPaneSpecResponse;
import com.zalralix.api.restrictions.MiRestriction;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.api.workspace.MeConnectionType;
import com.zalralix.api.workspace.request.MiWorkspaceDataRequest;
import com.zalralix.api.workspace.request.MiWorkspacePaneRequestDescriptor;
import com.zalralix.api.workspace.request.MiWorkspacePaneSpecRequest;
import com.zalralix.api.workspace.request.MiWorkspaceRequestTree;
import com.zalralix.api.workspace.request.MiWorkspaceRequestTreeNode;
import com.zalralix.api.workspace.request.connection.McRestrictionDescriptor;
import com.zalralix.api.workspace.request.connection.MiForeignKeyDescriptor;
import com.zalralix.api.workspace.request.connection.MiRestrictionDescriptor;
import com.zalralix.api.workspace.request.connection.MiReversedForeignKeyDescriptor;
import com.zalralix.api.workspace.request.strategy.MiNavigationCommand;
import com.zalralix.api.workspace.request.strategy.MiNavigationStrategy;
import com.zalralix.api.workspace.response.MiAdditionalWorkspacePaneResponse;
import com.zalralix.api.workspace.response.MiWorkspaceSpecResponse;
import com.zalralix.client.main.proxy.McMainProxyFactory;
import com.zalralix.client.pane.proxy.MiPaneProxy4Model;
import com.zalralix.client.pane.proxy.MiPaneProxy4Workspace;
import com.zalralix.client.pane.proxy.MiPaneProxy4Workspace.MiDataPartition;
import com.zalralix.client.pane.proxy.MiPaneProxy4Workspace.MiDataPartitionList;
import com.zalralix.client.pane.proxy.MiPaneProxy4Workspace.MiPaneDescriptor;
import com.zalralix.client.pane.proxy.MiPaneProxy4Workspace.MiPaneRequest;
import com.zalralix.client.pane.proxy.MiPaneProxyFactory;
import com.zalralix.client.workspace.proxy.MiWorkspaceProxy4Model;
import com.zalralix.client.workspace.proxy.MiWorkspaceProxy4Model.MiConnectionDescriptor.MiFixConnection;
import com.zalralix.client.workspace.proxy.MiWorkspaceProxy4Model.MiConnectionDescriptor.MiMultiRecordConnection;
import com.zalralix.client.workspace.proxy.MiWorkspaceProxy4Model.MiConnectionDescriptor.MiNativeConnection;
import com.zalralix.client.workspace.proxy.MiWorkspaceProxy4Model.MiConnectionDescriptor.MiSingleRecordConnection;
import com.zalralix.client.workspace.proxy.MiWorkspaceProxy4Model.MiConnectionDescriptor.MiVisitor;
import com.zalralix.client.workspace.proxy.MiWorkspaceProxy4Window;
import com.zalralix.coupling.protocol.pane.request.McCreateRequest;
import com.zalralix.coupling.protocol.pane.request.McDeleteRequest;
import com.zalralix.coupling.protocol.pane.request.McFocusRequest;
import com.zalralix.coupling.protocol.pane.request.McInitializeRequest;
import com.zalralix.coupling.protocol.pane.request.McMoveRequest;
import com.zalralix.coupling.protocol.pane.request.McMultiPaneDataRequest;
import com.zalralix.coupling.protocol.pane.request.McPrintRequest;
import com.zalralix.coupling.protocol.pane.request.McReadRequest;
import com.zalralix.coupling.protocol.pane.request.McReportRequest;
import com.zalralix.coupling.protocol.pane.request.McRunActionRequest;
import com.zalralix.coupling.protocol.pane.request.McUpdateRequest;
import com.zalralix.coupling.protocol.workspace.request.McWorkspaceDataRequest;
import com.zalralix.coupling.protocol.workspace.request.McWorkspacePaneRequestDescriptor;
import com.zalralix.coupling.protocol.workspace.request.McWorkspacePaneSpecRequest;
import com.zalralix.coupling.protocol.workspace.request.McWorkspaceRequestTreeNode;
import com.zalralix.coupling.protocol.workspace.request.strategy.McNavigationCommand;
import com.zalralix.coupling.protocol.workspace.request.strategy.McNavigationStrategy;
import com.zalralix.eclipse.core.McTypeSafeAdapter;
import com.zalralix.expression.MiExpression;
import com.zalralix.requestrunner.request.MiDataFetchCommandDescriptor;
import com.zalralix.requestrunner.request.MiDataFetchCommandDescriptor.MiCardContext;
import com.zalralix.requestrunner.request.MiDataFetchCommandDescriptor.MiForeignKeyQueryContext;
import com.zalralix.requestrunner.request.MiDataFetchCommandDescriptor.MiPrimaryKeyQueryContext;
import com.zalralix.requestrunner.request.MiDataFetchCommandDescriptor.MiReuseExistingDataContext;
import com.zalralix.requestrunner.request.MiDataFetchCommandDescriptor.MiTableContext;
import com.zalralix.util.McFileResource;
import com.zalralix.util.McOpt;
import com.zalralix.util.McWrap;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.MiWrap;
import com.zalralix.util.errorhandling.McAssert;
import com.zalralix.util.errorhandling.McError;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;
import com.zalralix.util.typesafe.MiSet;

import java.util.Map;

import jaxb.mwsl.structure.XeComponentType;

/**
 * Singleton that implements both the model-facing and the window-facing workspace proxy
 * interfaces; it keeps no per-instance state, so every call goes either to the static pane proxy
 * or to the static factory.
 */
public final class McWorkspaceProxy implements MiWorkspaceProxy4Model, MiWorkspaceProxy4Window {

	// ///////////////////////////////////////////////////////////////////////
	// Fields

	private static McWorkspaceProxy instance = new McWorkspaceProxy();

	/**
	 * Static fields initialize in textual order, so the pane proxy factory is resolved from the
	 * main proxy factory after the instance above exists; the constructor does nothing, so that
	 * order is harmless.
	 */
	private static final MiPaneProxyFactory paneProxyFactory = McMainProxyFactory.getMainProxyFactory().getPaneProxyFactory();
	/**
	 * One pane proxy is created at class load and shared by every call on this proxy; the
	 * delegating methods below and both registerResponse overloads all use this same object.
	 */
	private static final MiPaneProxy4Workspace paneProxy = paneProxyFactory.createPaneProxy();

	// ///////////////////////////////////////////////////////////////////////
	// Construction

	private McWorkspaceProxy() {
		// NOP
	}

	/**
	 * Returns the eagerly built instance; there is no lazy creation, so repeated calls return the
	 * same object.
	 */
	public static McWorkspaceProxy getInstance() {
		return instance;
	}

	// ///////////////////////////////////////////////////////////////////////
	// Implementation

	@Override
	public MiFactory getFactory() {
		// The factory is a separate singleton nested below; callers use it to build nodes,
		// descriptors and requests, while this outer class only forwards pane queries and
		// registers responses.
		return McFactory.getInstance();
	}

	@Override
	public MiWrap<MiWorkspaceProxy4Model> getWorkspaceProxy4Model() {
		// A new wrapper is allocated on each call, but every wrapper holds this same singleton.
		return new McWrap<MiWorkspaceProxy4Model>(this);
	}

	@Override
	public MiWrap<MiPaneProxy4Model> getPaneProxy4Model() {
		// The model view of the pane proxy comes straight from the shared pane proxy, so workspace
		// and pane model callers work against the same object.
		return paneProxy.getPaneProxy4Model();
	}

	@Override
	public boolean actionImpliesSideEffects(final MiWrap<MiPaneRequest> request) {
		// This and the next two methods forward the wrapped pane request unchanged to the shared
		// pane proxy; this class adds no logic of its own to those answers.
		return paneProxy.actionImpliesSideEffects(request);
	}

	@Override
	public MeRequestType getRequestType(final MiWrap<MiPaneRequest> request) {
		return paneProxy.getRequestType(request);
	}

	@Override
	public boolean outdateDataForAllPanes(final MiWrap<MiPaneRequest> request) {
		return paneProxy.outdateDataForAllPanes(request);
	}

	/**
	 * Handles a full workspace spec response: the workspace spec file resources are cached first,
	 * then the pane spec responses and include layouts go to the pane proxy for registration in
	 * the same cache.
	 */
	@Override
	public void registerResponse(final MiWorkspaceSpecResponse response, final MiResourceCache serverCache) {
		// workspace spec
		for(final Map.Entry<MiKey, McFileResource> workspaceSpecFileResource : response.getWorkspaceSpec().getAll()) {
			// Only the entry's value is used; the map key plays no part in how the resource is
			// stored.
			final McFileResource fileResource = workspaceSpecFileResource.getValue();
			serverCache.store(fileResource);
		}

		// pane specs and panes in containers
		paneProxy.registerResponse(response.getPaneSpecResponses(), response.getIncludeLayoutMap(), serverCache);
	}

	/**
	 * Handles a response that adds panes to an existing workspace: no workspace spec files are
	 * stored, only the pane specs and include layouts.
	 */
	@Override
	public void registerResponse(final MiAdditionalWorkspacePaneResponse response, final MiResourceCache serverCache) {
		// Each additional-pane entry is unwrapped to its plain pane spec response, so registration
		// can go through the same pane proxy call as the full workspace response.
		final MiList<MiPaneSpecResponse> paneSpecs = McTypeSafe.createArrayList();
		for(final MiAdditionalWorkspacePaneResponse.MiPaneSpec paneSpecResponse : response.getPaneSpecResponses()) {
			paneSpecs.add(paneSpecResponse.getPaneSpecResponse());
		}

		paneProxy.registerResponse(paneSpecs, response.getIncludeLayoutMap(), serverCache);
	}

	// ///////////////////////////////////////////////////////////////////////
	// Helpers

	static class McFactory implements MiWorkspaceProxy4Model.MiFactory {

		/**
		 * Eager singleton; reached through the outer class's getFactory, which can call this
		 * private getter because the class is nested.
		 */
		private static final MiFactory instance = new McFactory();

		private static MiFactory getInstance() {
			return instance;
		}

		/**
		 * Builds a request tree node from a pane request descriptor plus two flags: whether the
		 * pane is the action pane and whether it is bound by its immediate parent.
		 */
		@Override
		public MiWorkspaceRequestTreeNode createRequestTreeNode(
				final MiWorkspacePaneRequestDescriptor wsPaneRequestDesc,
				final boolean isActionPane,
				final boolean isBoundByImmediateParent) {
			return new McWorkspaceRequestTreeNode(wsPaneRequestDesc, isActionPane, isBoundByImmediateParent);
		}

		/**
		 * Unwraps the pane request, builds the spec request with the helper below and wraps the
		 * result again; only FK_SEARCH and ADDITIONAL_PANE request types get through that helper.
		 */
		@Override
		public MiWrap<MiWorkspacePaneSpecRequest> createPaneSpecRequest(
				final MiKey workspaceName,
				final MiIdentifier workspacePaneId,
				final MiWrap<MiPaneRequest> paneRequest) {
			final MiWorkspacePaneSpecRequest workspacePaneSpecRequest = buildWorkspacePaneSpecRequest(workspaceName, workspacePaneId, paneRequest.unwrap());
			return McWrap.wrap(workspacePaneSpecRequest);
		}

		/**
		 * A bind connection is modelled as a single-record connection that carries the foreign key
		 * used to find the bound record.
		 */
		@Override
		public MiConnectionDescriptor createBindConnection(final MiForeignKeyDescriptor fkDescriptor) {
			return McConnectionDescriptor.createSingleRecordConnectionDescriptor(fkDescriptor);
		}

		/**
		 * A with connection carries no arguments; buildNavigationStrategy resolves it through the
		 * native-connection visitor branch.
		 */
		@Override
		public MiConnectionDescriptor createWithConnection() {
			return McConnectionDescriptor.createWithConnectionDescriptor();
		}

		/**
		 * A restriction connection is modelled as a multi-record connection that carries the
		 * restriction descriptor.
		 */
		@Override
		public MiConnectionDescriptor createRestrictionConnection(final MiRestrictionDescriptor restrictionDescriptor) {
			return McConnectionDescriptor.createMultiRecordConnectionDescriptor(restrictionDescriptor);
		}

		/**
		 * Mount connections get a descriptor from the mount factory method.
		 */
		@Override
		public MiConnectionDescriptor createMountConnection() {
			return McConnectionDescriptor.createMountConnectionDescriptor();
		}

		/**
		 * A transparent connection is built with the same mount descriptor factory as
		 * createMountConnection, so both produce the same kind of descriptor.
		 */
		@Override
		public MiConnectionDescriptor createTransparentConnection() {
			return McConnectionDescriptor.createMountConnectionDescriptor();
		}

		/**
		 * Wraps a reversed foreign key descriptor into a restriction descriptor, which can then be
		 * passed to createRestrictionConnection.
		 */
		@Override
		public MiRestrictionDescriptor createRestrictionDescriptor(final MiReversedForeignKeyDescriptor revForeignKeyDescriptor) {
			return new McRestrictionDescriptor(revForeignKeyDescriptor);
		}

		/**
		 * Chooses the spec request kind from the pane request type; both allowed kinds pass the
		 * workspace name, layout file name, workspace pane id and login rules along.
		 */
		private static MiWorkspacePaneSpecRequest buildWorkspacePaneSpecRequest(
				final MiKey workspaceName,
				final MiIdentifier workspacePaneId,
				final MiPaneRequest paneRequest) {
			switch(paneRequest.getRequestType()) {
			// The braces give this case its own scope; without them its locals would clash with
			// the same-named locals declared in the ADDITIONAL_PANE case, which share the switch
			// scope.
			case FK_SEARCH: {
				final MiLayoutName layoutName = paneRequest.getLayoutFileName();
				// A foreign key search needs the foreign key descriptor, which this case unwraps
				// with get.
				final MiForeignKeyDescriptor fkDescriptor = paneRequest.getFkDescriptor().get();
				// The container pane comes from the foreign key descriptor's search container, not
				// from the request's own pane name, and the descriptor is also handed to the
				// search request.
				final MiContainerPaneName containerPaneName = fkDescriptor.getSearchContainerPaneName();
				return McWorkspacePaneSpecRequest.createSearchPaneRequest(workspaceName, containerPaneName, layoutName, workspacePaneId, paneRequest.getLoginRules(),
						fkDescriptor);
			}
			case ADDITIONAL_PANE:
				final MiLayoutName layoutName = paneRequest.getLayoutFileName();
				// For an additional pane, the container pane is the request's own pane name.
				final MiContainerPaneName containerPaneName = paneRequest.getPaneName();
				return McWorkspacePaneSpecRequest.createPaneRequest(workspaceName, containerPaneName, layoutName, workspacePaneId, paneRequest.getLoginRules());
			default:
				// Any other request type is rejected, and the message names the type that was
				// received.
				throw McError.create("Wrong pane request type for additional pane request: " + paneRequest.getRequestType());
			}
		}

		/**
		 * Builds one workspace data request that holds the data requests of all given panes plus
		 * the request tree; login rules are collected into a set from every pane request and every
		 * tree node, so duplicates collapse.
		 */
		@Override
		public MiWorkspaceDataRequest createRequest(
				final MiKey workspaceName,
				final MiIdentifier workspacePaneId,
				final MiList<MiWrap<MiPaneRequest>> paneRequestList,
				final MiWorkspaceRequestTree requestTree) {
			final MiList<MiPaneDataRequest> paneDataRequestList = McTypeSafe.createArrayList();
			final MiSet<MiKey> loginRules = McTypeSafe.<MiKey>createHashSet();
			// Walks the list by index because position matters: only the first request is marked
			// with useRestoreData.
			for(int i = 0; i < paneRequestList.size(); ++i) {
				final MiWrap<MiPaneRequest> request = paneRequestList.get(i);
				// Only the first request gets the flag, and buildPaneDataRequest reads it only for
				// ACTION, so only the first action in the list carries its restriction; with three
				// requests, index 0 gets true and indexes 1 and 2 get false.
				final boolean useRestoreData = (i == 0);
				final MiPaneRequest paneRequest = request.unwrap();
				// Login rules are gathered even from requests that produce no data request, such
				// as a REFRESH that has no restriction.
				loginRules.addAll(paneRequest.getLoginRules());
				final MiOpt<MiPaneDataRequest> paneDataRequest = buildPaneDataRequest(workspacePaneId, paneRequest, useRestoreData);
				// Requests that map to none are dropped, so the combined request can hold fewer
				// entries than paneRequestList, or none at all when the list is empty.
				if(paneDataRequest.isDefined()) {
					paneDataRequestList.add(paneDataRequest.get());
				}
			}
			// Tree nodes add their own login rules, so the set covers panes that appear only in
			// the request tree.
			for(final MiWorkspaceRequestTreeNode node : requestTree) {
				loginRules.addAll(node.getContent().getLoginRules());
			}

			// All collected pane data requests are sent as one multi-pane request inside the
			// workspace request.
			final MiPaneDataRequest paneDataRequest = new McMultiPaneDataRequest(paneDataRequestList);
			return new McWorkspaceDataRequest(workspaceName, workspacePaneId, paneDataRequest, requestTree, loginRules);
		}

		/**
		 * Maps one pane request to the matching protocol request by request type; every result
		 * carries the pane name, workspace pane id and request id. The card and row update, delete
		 * and move cases, print and report unwrap the restriction with get, so callers must supply
		 * a restriction for those types.
		 */
		private MiOpt<MiPaneDataRequest> buildPaneDataRequest(
				final MiIdentifier workspacePaneId,
				final MiPaneRequest paneRequest,
				final boolean useRestoreData) {
			final MeRequestType requestType = paneRequest.getRequestType();
			final MiContainerPaneName paneName = paneRequest.getPaneName();

			switch(requestType) {
			case INITIALIZE_CARD: {
				// Initializing a card needs no restriction and no row number.
				return opt(new McInitializeRequest(paneName, workspacePaneId, paneRequest.getRequestId()));
			}
			case UPDATE_CARD: {
				// Updating a card sends the restriction and the new record value, both unwrapped
				// with get.
				return opt(new McUpdateRequest(paneName, workspacePaneId, paneRequest.getRequestId(), getRestriction(paneRequest).get(), paneRequest
						.getRecordValue().get()));
			}
			case DELETE_CARD: {
				return opt(new McDeleteRequest(paneName, workspacePaneId, paneRequest.getRequestId(), getRestriction(paneRequest).get()));
			}
			case INITIALIZE_ROW: {
				// Initializing a row, unlike a card, sends the row number and the restriction.
				return opt(new McInitializeRequest(paneName, workspacePaneId, paneRequest.getRequestId(), paneRequest.getRowNumber(), getRestriction(paneRequest)
						.get()));
			}
			case UPDATE_ROW: {
				// The row variants of update and delete add the row number as an optional, which
				// the card variants leave out.
				return opt(new McUpdateRequest(paneName, workspacePaneId, paneRequest.getRequestId(), getRestriction(paneRequest).get(), paneRequest
						.getRecordValue().get(), opt(paneRequest.getRowNumber())));
			}
			case DELETE_ROW: {
				return opt(new McDeleteRequest(paneName, workspacePaneId, paneRequest.getRequestId(), getRestriction(paneRequest).get(), opt(paneRequest
						.getRowNumber())));
			}
			case NAVIGATE_TO_ROW: {
				// Navigation sends restore data and the target row number as a focus request and
				// passes no restriction.
				return opt(new McFocusRequest(paneName, workspacePaneId, paneRequest.getRequestId(), paneRequest.getRestoreData(), paneRequest
						.getRowNumber()));
			}
			case MOVE_ROW_AFTER: {
				// The secondary row number is the row to move after; a negative value stands for
				// the place before the first row.
				int targetRowNumber = paneRequest.getSecondaryRowNumber();
				final MeMoveOperation moveOperation;
				// Example: secondary row 3 moves after row 3, while secondary row -1 becomes
				// MOVE_BEFORE with target 0, so the row ends up first.
				if(targetRowNumber >= 0)
					moveOperation = MeMoveOperation.MOVE_AFTER;
				else {
					moveOperation = MeMoveOperation.MOVE_BEFORE;
					targetRowNumber = 0;
				}

				return opt(new McMoveRequest(paneName, workspacePaneId, paneRequest.getRequestId(), paneRequest.getRowNumber(), moveOperation,
						targetRowNumber, getRestriction(paneRequest).get()));
			}
			case INDENT_ROW_BENEATH: {
				// Indenting moves the row into the secondary row, making that row its new parent
				// in the move request.
				return opt(new McMoveRequest(paneName, workspacePaneId, paneRequest.getRequestId(), paneRequest.getRowNumber(), MeMoveOperation.MOVE_INTO,
						paneRequest.getSecondaryRowNumber(), getRestriction(paneRequest).get()));
			}
			case OUTDENT_ROW_AFTER: {
				// Outdenting also sends MOVE_AFTER, but takes the secondary row number as given,
				// with no negative check.
				return opt(new McMoveRequest(paneName, workspacePaneId, paneRequest.getRequestId(), paneRequest.getRowNumber(), MeMoveOperation.MOVE_AFTER,
						paneRequest.getSecondaryRowNumber(), getRestriction(paneRequest).get()));
			}
			case CREATE:
				// Create unwraps the record value with get but passes the restriction as an
				// optional; the row number is sent only for table panes.
				return opt(new McCreateRequest(paneName, workspacePaneId, paneRequest.getRequestId(), paneRequest.getRecordValue().get(), getRestriction(paneRequest),
						getRowNumberForCreate(paneRequest)));
			case REFRESH: {
				// A refresh becomes a read only when both the pane name and a restriction are
				// present; otherwise none is returned and createRequest drops it, for example when
				// a pane has no restriction yet.
				if(paneName.isDefined()) {
					final MiOpt<MiRestriction> restriction = getRestriction(paneRequest);
					if(restriction.isDefined()) {
						return opt(new McReadRequest(paneName, workspacePaneId, paneRequest.getRequestId(), restriction.get()));
					}
				}
				return McOpt.<MiPaneDataRequest>none();
			}
			case ACTION:
				// The restriction is sent only when this request is first in the list; the action
				// name is required and unwrapped with get.
				return opt(new McRunActionRequest(paneName, workspacePaneId, paneRequest.getRequestId(),
						(useRestoreData) ? getRestriction(paneRequest) : McOpt.<MiRestriction>none(),
						paneRequest.getActionName().get(),
						paneRequest.getActionParameters()));
			case PRINTTHIS:
				// Printing sends the current restriction of the pane.
				return opt(new McPrintRequest(paneName, workspacePaneId, paneRequest.getRequestId(), getRestriction(paneRequest).get()));
			case RUNREPORT:
				// A report sends the restriction plus the document, report name, output type and
				// action parameters.
				return opt(new McReportRequest(paneName, workspacePaneId, paneRequest.getRequestId(), getRestriction(paneRequest).get(), paneRequest
						.getDocumentName(), paneRequest.getReportName(), paneRequest.getReportOutputType(), paneRequest.getActionParameters()));
			default:
				// Request types not listed above end in an error that names the type.
				throw McError.create("Unhandled pane request type: " + requestType);
			}
		}

		private static MiOpt<Integer> getRowNumberForCreate(final MiPaneRequest paneRequest) {
			// Only table panes have a row position, so card and other pane types create without a
			// row number.
			return (paneRequest.getPaneType() == XeComponentType.TABLE) ? opt(paneRequest.getRowNumber()) : McOpt.<Integer>none();
		}

		/**
		 * Re-wraps the request's restriction: a defined restriction goes into a new optional, and
		 * otherwise none is returned.
		 */
		private static MiOpt<MiRestriction> getRestriction(final MiPaneRequest request) {
			if(request.getRestriction().isDefined()) {
				return opt(request.getRestriction().get());
			} else {
				return McOpt.<MiRestriction>none();
			}
		}

		/**
		 * Builds the strategy for a bind (single-record) connection: one command for a full
		 * refresh and one for the optimized refresh, both resolved against the same foreign key,
		 * then the partition's focus strategies are added with higher priority.
		 */
		final MiNavigationStrategy buildBindNavigationStrategy(
				final MiForeignKeyDescriptor foreignKeyDescriptor,
				final MiDataPartition dataPartition) {
			final MiNavigationCommand fullRefreshNavigationCommand = resolveBindNavigationCommand(foreignKeyDescriptor,
					dataPartition.getCommandDescriptor());
			final MiNavigationCommand optimizedNavigationCommand = resolveBindNavigationCommand(foreignKeyDescriptor,
					dataPartition.getOptimizedCommandDescriptor());
			final MiNavigationStrategy navigationStrategy = McNavigationStrategy.create(fullRefreshNavigationCommand, optimizedNavigationCommand);
			navigationStrategy.addHigherPrioritizedFocusStrategies(dataPartition.getFocusStrategies());
			return navigationStrategy;
		}

		/**
		 * Picks the bind command for a fetch command category; each case sets either command or
		 * error, and after the switch a set command is returned and anything else is thrown.
		 */
		final MiNavigationCommand resolveBindNavigationCommand(
				final MiForeignKeyDescriptor foreignKeyDescriptor,
				final MiDataFetchCommandDescriptor commandDescriptor) {
			MiNavigationCommand command = null;
			McError error = null;
			switch(commandDescriptor.getCommandCategory()) {
			case CARD_DATA: {
				final MiCardContext cardContext = getCardContext(commandDescriptor);
				// A card that must be initialized before create asks for an initialized record
				// instead of the record found through the foreign key.
				if(cardContext.isInitializeBeforeCreate()) {
					command = McNavigationCommand.createCommandGetInitializedRecord(cardContext.getPaneName(), MeConnectionType.BIND);
				} else {
					command = McNavigationCommand.createCommandGetBoundRecord(cardContext.getPaneName(),
							foreignKeyDescriptor);
				}
				break;
			}

			case TABLE_DATA: {
				final MiTableContext tableContext = getTableContext(commandDescriptor);
				// Tables always load the record bound through the foreign key; the
				// initialize-before-create flag is not checked here.
				command = McNavigationCommand.createCommandGetBoundRecord(tableContext.getPaneName(), foreignKeyDescriptor);
				break;
			}

			case PRIMARY_KEY_QUERY: {
				final MiPrimaryKeyQueryContext pkQueryContext = getPrimaryKeyQueryContext(commandDescriptor);
				// Both primary key query categories are rejected for bind connections, and the
				// message names the pane.
				error = McError.create("Bind-connection is not supported on primary key queries (data provider specifies a primary key query data fetch command).\n" +
						"Dialog name is " + pkQueryContext.getPaneName());
				break;
			}

			case PRIMARY_KEY_QUERY_SPECIFIC_RECORD: {
				final MiPrimaryKeyQueryContext pkQuerySpecificContext = getPrimaryKeyQueryContext(commandDescriptor);
				error = McError.create("Bind-connection is not supported on primary key queries (data provider specifies a primary key query data fetch command).\n" +
						"Dialog name is " + pkQuerySpecificContext.getPaneName());
				break;
			}

			case FOREIGN_KEY_QUERY: {
				final MiForeignKeyQueryContext fkQueryContext = getForeignKeyQueryContext(commandDescriptor);
				// Foreign key searches cannot be bind targets either; the message names the
				// foreign key and its host pane.
				error = McError.create("Bind-connection is not supported on ForeignKeySearches (data provider specifies a foreign key search data fetch command).\n" +
						"Foreign key is: " + fkQueryContext.getForeignKeyDescriptor().getName().asString() +
						", defining pane is: " + fkQueryContext.getForeignKeyDescriptor().getHostContainerPaneName().asString());
				break;
			}

			case REUSE_EXISTING_DATA: {
				final MiReuseExistingDataContext reuseContext = getReuseContext(commandDescriptor);
				// Reused data keeps the current record set and passes the foreign key along as an
				// optional.
				command = McNavigationCommand.createCommandReuseRecordSet(reuseContext.getCurrentRecordValue(),
						opt(foreignKeyDescriptor),
						MeConnectionType.BIND);
				break;
			}

			case CUSTOM_DATA:
				// Custom data providers load no record through the connection.
				command = McNavigationCommand.createCommandGetNoRecord(MeConnectionType.BIND);
				break;

			default:
			}

			// The default case sets neither variable, so an unknown category ends in a
			// not-yet-implemented error that names the category.
			if(command != null) {
				return command;
			}
			// we should not get here
			if(error == null)
				error = McError.create(McError.createNotYetImplemented().getMessage() + ": command category " + commandDescriptor.getCommandCategory());
			throw error;
		}

		/**
		 * Builds the strategy for a fix connection, which resolves every command with the MOUNT
		 * connection type; the full and optimized commands come from the partition's two command
		 * descriptors.
		 */
		final MiNavigationStrategy buildVoidNavigationStrategy(
				final MiPaneDescriptor paneDesc,
				final MiDataPartition dataPartition) {
			final MiNavigationCommand fullRefreshNavigationCommand = resolveVoidNavigationCommand(paneDesc, dataPartition.getCommandDescriptor());
			final MiNavigationCommand optimizedNavigationCommand = resolveVoidNavigationCommand(paneDesc, dataPartition.getOptimizedCommandDescriptor());
			final MiNavigationStrategy navigationStrategy = McNavigationStrategy.create(fullRefreshNavigationCommand,
					optimizedNavigationCommand);

			navigationStrategy.addHigherPrioritizedFocusStrategies(dataPartition.getFocusStrategies());
			return navigationStrategy;
		}

		/**
		 * Picks the mount command for each category; unlike the bind case, every listed category
		 * yields a command, and only the default case throws.
		 */
		final MiNavigationCommand resolveVoidNavigationCommand(
				final MiPaneDescriptor paneDesc,
				final MiDataFetchCommandDescriptor commandDescriptor) {
			MiNavigationCommand command = null;
			McError error = null;
			switch(commandDescriptor.getCommandCategory()) {
			case CARD_DATA: {
				final MiCardContext cardContext = getCardContext(commandDescriptor);
				// Both card and table panes check initialize-before-create; otherwise they ask for
				// any record of the pane.
				if(cardContext.isInitializeBeforeCreate()) {
					command = McNavigationCommand.createCommandGetInitializedRecord(cardContext.getPaneName(), MeConnectionType.MOUNT);
				} else {
					command = McNavigationCommand.createCommandGetAnyRecord(cardContext.getPaneName(), MeConnectionType.MOUNT);
				}
				break;
			}

			case TABLE_DATA: {
				final MiTableContext tableContext = getTableContext(commandDescriptor);
				if(tableContext.isInitializeBeforeCreate()) {
					command = McNavigationCommand.createCommandGetInitializedRecord(tableContext.getPaneName(), MeConnectionType.MOUNT);
				} else {
					command = McNavigationCommand.createCommandGetAnyRecord(tableContext.getPaneName(), MeConnectionType.MOUNT);
				}
				break;
			}

			case PRIMARY_KEY_QUERY: {
				final MiPrimaryKeyQueryContext pkQueryContext = getPrimaryKeyQueryContext(commandDescriptor);
				// Primary key queries need the pane's restrictions, so they are asserted before
				// get is called on them.
				McAssert.assertDefined(paneDesc.getRestrictions(), "The restriction should be defined.");
				command = McNavigationCommand.createCommandGetAllRecords(pkQueryContext.getPaneName(), pkQueryContext.getFieldList().getFieldNames(), paneDesc
						.getRestrictions().get(), MeConnectionType.MOUNT);
				break;
			}

			case PRIMARY_KEY_QUERY_SPECIFIC_RECORD: {
				final MiPrimaryKeyQueryContext pkQuerySpecificContext = getPrimaryKeyQueryContext(commandDescriptor);
				McAssert.assertDefined(paneDesc.getRestrictions(), "The restriction should be defined.");
				// With a specific record value present, only that record is refreshed, using the
				// added-row index, its current row index and the key fields; without one, all
				// records are read as in PRIMARY_KEY_QUERY.
				if(pkQuerySpecificContext.getSpecificRecordValue().isDefined()) {
					command = McNavigationCommand.createCommandRefreshRecord(pkQuerySpecificContext.getPaneName(),
							pkQuerySpecificContext.getFieldList().getFieldNames(), paneDesc.getRestrictions().get(),
							pkQuerySpecificContext.getAddedRecordRowIndex(), pkQuerySpecificContext.getSpecificRecordValue().get(),
							pkQuerySpecificContext.getSpecificRecordCurrentRowIndex(), paneDesc.getKeyFields(),
							MeConnectionType.MOUNT);
				} else {
					command = McNavigationCommand.createCommandGetAllRecords(pkQuerySpecificContext.getPaneName(),
							pkQuerySpecificContext.getFieldList().getFieldNames(), paneDesc.getRestrictions().get(),
							MeConnectionType.MOUNT);
				}
				break;
			}

			case FOREIGN_KEY_QUERY: {
				final MiForeignKeyQueryContext fkQueryContext = getForeignKeyQueryContext(commandDescriptor);
				McAssert.assertDefined(paneDesc.getRestrictions(), "The restriction should be defined.");
				// A foreign key search reads the foreign key record set for the current record,
				// restricted by the pane's restrictions.
				command = McNavigationCommand.createCommandGetForeignKeyRecordSet(fkQueryContext.getPaneName(), fkQueryContext.getFieldList().getFieldNames(),
						paneDesc.getRestrictions().get(), fkQueryContext.getForeignKeyDescriptor(), fkQueryContext.getCurrentRecord(), MeConnectionType.MOUNT);
				break;
			}

			case REUSE_EXISTING_DATA: {
				final MiReuseExistingDataContext reuseContext = getReuseContext(commandDescriptor);
				// Mount connections reuse the current record set without any foreign key.
				command = McNavigationCommand.createCommandReuseRecordSet(reuseContext.getCurrentRecordValue(), McOpt.<MiForeignKeyDescriptor>none(),
						MeConnectionType.MOUNT);
				break;
			}

			case CUSTOM_DATA:
				command = McNavigationCommand.createCommandGetNoRecord(MeConnectionType.MOUNT);
				break;

			default:
			}

			if(command != null) {
				return command;
			}
			// we should not get here
			if(error == null)
				error = McError.create(McError.createNotYetImplemented().getMessage() + ": command category " + commandDescriptor.getCommandCategory());
			throw error;
		}

		/**
		 * Each context getter adapts the command descriptor to the context type its category
		 * implies and unwraps the result with get; a caller must use the getter that matches the
		 * descriptor's category.
		 */
		final MiReuseExistingDataContext getReuseContext(final MiDataFetchCommandDescriptor commandDescriptor) {
			return McTypeSafeAdapter.<MiDataFetchCommandDescriptor, MiReuseExistingDataContext>getAdapter(MiReuseExistingDataContext.class, commandDescriptor).get();
		}

		/**
		 * Same adapter pattern as getReuseContext, here for table pane data.
		 */
		private MiTableContext getTableContext(final MiDataFetchCommandDescriptor commandDescriptor) {
			return McTypeSafeAdapter.<MiDataFetchCommandDescriptor, MiTableContext>getAdapter(MiTableContext.class, commandDescriptor).get();
		}

		private MiForeignKeyQueryContext getForeignKeyQueryContext(final MiDataFetchCommandDescriptor commandDescriptor) {
			return McTypeSafeAdapter.<MiDataFetchCommandDescriptor, MiForeignKeyQueryContext>getAdapter(MiForeignKeyQueryContext.class, commandDescriptor).get();
		}

		private MiPrimaryKeyQueryContext getPrimaryKeyQueryContext(final MiDataFetchCommandDescriptor commandDescriptor) {
			return McTypeSafeAdapter.<MiDataFetchCommandDescriptor, MiPrimaryKeyQueryContext>getAdapter(MiPrimaryKeyQueryContext.class, commandDescriptor).get();
		}

		private MiCardContext getCardContext(final MiDataFetchCommandDescriptor commandDescriptor) {
			return McTypeSafeAdapter.<MiDataFetchCommandDescriptor, MiCardContext>getAdapter(MiCardContext.class, commandDescriptor).get();
		}

		/**
		 * Builds the strategy for a native (with) connection, following the same pattern of full
		 * and optimized commands plus higher-priority focus strategies.
		 */
		final MiNavigationStrategy buildWithNavigationStrategy(
				final MiPaneDescriptor paneDesc,
				final MiDataPartition dataPartition) {
			final MiNavigationCommand fullRefreshNavigationCommand = resolveWithBindingNavigationCommand(paneDesc, dataPartition.getCommandDescriptor());
			final MiNavigationCommand optimizedNavigationCommand = resolveWithBindingNavigationCommand(paneDesc, dataPartition.getOptimizedCommandDescriptor());
			final MiNavigationStrategy navigationStrategy = McNavigationStrategy.create(fullRefreshNavigationCommand, optimizedNavigationCommand);

			navigationStrategy.addHigherPrioritizedFocusStrategies(dataPartition.getFocusStrategies());
			return navigationStrategy;
		}

		/**
		 * Picks the with command; card and table panes need only the pane name, while primary key
		 * queries also pass the pane's restrictions and field names.
		 */
		final MiNavigationCommand resolveWithBindingNavigationCommand(
				final MiPaneDescriptor paneDescriptor,
				final MiDataFetchCommandDescriptor commandDescriptor) {
			MiNavigationCommand command = null;
			McError error = null;
			switch(commandDescriptor.getCommandCategory()) {
			case CARD_DATA: {
				final MiCardContext cardContext = getCardContext(commandDescriptor);
				command = McNavigationCommand.createCommandGetWithRecord(cardContext.getPaneName());
				break;
			}

			case TABLE_DATA: {
				final MiTableContext tableContext = getTableContext(commandDescriptor);
				command = McNavigationCommand.createCommandGetWithRecord(tableContext.getPaneName());
				break;
			}

			case PRIMARY_KEY_QUERY: {
				final MiPrimaryKeyQueryContext pkQueryContext = getPrimaryKeyQueryContext(commandDescriptor);
				// Unlike the mount variant, no assert comes before get on the restrictions here,
				// so a pane without restrictions is not checked first.
				command = McNavigationCommand.createCommandGetWithRecord(pkQueryContext.getPaneName(), paneDescriptor.getRestrictions().get(),
						pkQueryContext.getFieldList().getFieldNames());
				break;
			}

			case PRIMARY_KEY_QUERY_SPECIFIC_RECORD: {
				final MiPrimaryKeyQueryContext pkQuerySpecificContext = getPrimaryKeyQueryContext(commandDescriptor);
				command = McNavigationCommand.createCommandGetWithRecord(pkQuerySpecificContext.getPaneName(), paneDescriptor.getRestrictions().get(),
						pkQuerySpecificContext.getFieldList().getFieldNames());
				break;
			}

			case FOREIGN_KEY_QUERY: {
				final MiForeignKeyQueryContext fkQueryContext = getForeignKeyQueryContext(commandDescriptor);
				// Foreign key searches are rejected for native bindings, and the message names the
				// foreign key and its defining dialog.
				error = McError.create("Native-bindings are not supported for Filters (data provider specifies a foreign key search data fetch command)\n" +
						"Foreign key name is: " + fkQueryContext.getForeignKeyDescriptor().getName().asString() +
						", defining dialog is: " + fkQueryContext.getForeignKeyDescriptor().getHostContainerPaneName().asString());
				break;
			}
			case REUSE_EXISTING_DATA: {
				final MiReuseExistingDataContext reuseContext = getReuseContext(commandDescriptor);
				// Reused data keeps the current record set with the WITH connection type and no
				// foreign key.
				command = McNavigationCommand.createCommandReuseRecordSet(reuseContext.getCurrentRecordValue(),
						McOpt.<MiForeignKeyDescriptor>none(),
						MeConnectionType.WITH);
				break;
			}
			case CUSTOM_DATA:
				command = McNavigationCommand.createCommandGetNoRecord(MeConnectionType.WITH);
				break;

			default:
			}

			if(command != null) {
				return command;
			}
			// we should not get here
			if(error == null)
				error = McError.create(McError.createNotYetImplemented().getMessage() + ": command category " + commandDescriptor.getCommandCategory());
			throw error;
		}

		/**
		 * Builds the strategy for a restriction (multi-record) connection; both commands combine
		 * the restriction descriptor with the pane's own restrictions.
		 */
		final MiNavigationStrategy buildRestrictionNavigationStrategy(
				final MiRestrictionDescriptor restrictionDescriptor,
				final MiPaneDescriptor paneDescriptor,
				final MiDataPartition dataPartition) {
			final MiNavigationCommand fullRefreshNavigationCommand = resolveRestrictionNavigationCommand(dataPartition.getCommandDescriptor(),
					restrictionDescriptor,
					paneDescriptor);
			final MiNavigationCommand optimizedNavigationCommand = resolveRestrictionNavigationCommand(dataPartition.getOptimizedCommandDescriptor(),
					restrictionDescriptor,
					paneDescriptor);

			final MiNavigationStrategy navigationStrategy = McNavigationStrategy.create(fullRefreshNavigationCommand, optimizedNavigationCommand);
			navigationStrategy.addHigherPrioritizedFocusStrategies(dataPartition.getFocusStrategies());
			return navigationStrategy;
		}

		/**
		 * Picks the restriction command; card and table panes cannot be restricted and produce
		 * errors, while primary key queries produce record set commands.
		 */
		private MiNavigationCommand resolveRestrictionNavigationCommand(
				final MiDataFetchCommandDescriptor commandDescriptor,
				final MiRestrictionDescriptor restrictionDescriptor,
				final MiPaneDescriptor paneDescriptor) {
			MiNavigationCommand command = null;
			McError error = null;
			switch(commandDescriptor.getCommandCategory()) {
			case CARD_DATA: {
				final MiCardContext cardContext = getCardContext(commandDescriptor);
				error = McError.create("Restrictions are not supported for Card (data provider specifies a card pane data fetch command)\n" +
						"Dialog name is: " + cardContext.getPaneName());
				break;
			}

			case TABLE_DATA: {
				final MiTableContext tableContext = getTableContext(commandDescriptor);
				error = McError.create("Restrictions are not supported for Table (data provider specifies a table pane data fetch command)\n" +
						"Dialog name is: " + tableContext.getPaneName());
				break;
			}

			case PRIMARY_KEY_QUERY: {
				final MiPrimaryKeyQueryContext pkQueryContext = getPrimaryKeyQueryContext(commandDescriptor);
				McAssert.assertDefined(paneDescriptor.getRestrictions(), "The restriction should be defined.");
				// The record set is limited both by the restriction descriptor and by the pane's
				// asserted restrictions.
				command = McNavigationCommand.createCommandGetRecordSet(pkQueryContext.getPaneName(), pkQueryContext.getFieldList().getFieldNames(),
						restrictionDescriptor, paneDescriptor.getRestrictions().get(), MeConnectionType.RESTRICTION);
				break;
			}

			case PRIMARY_KEY_QUERY_SPECIFIC_RECORD: {
				final MiPrimaryKeyQueryContext pkQuerySpecificContext = getPrimaryKeyQueryContext(commandDescriptor);
				McAssert.assertDefined(paneDescriptor.getRestrictions(), "The restriction should be defined.");
				// As with mount, a specific record value refreshes only that record within the
				// record set; otherwise the whole set is read.
				if(pkQuerySpecificContext.getSpecificRecordValue().isDefined()) {
					command = McNavigationCommand.createCommandRefreshRecordOfRecordSet(pkQuerySpecificContext.getPaneName(),
							pkQuerySpecificContext.getFieldList().getFieldNames(), restrictionDescriptor, paneDescriptor.getRestrictions().get(),
							pkQuerySpecificContext.getAddedRecordRowIndex(), pkQuerySpecificContext.getSpecificRecordValue().get(),
							pkQuerySpecificContext.getSpecificRecordCurrentRowIndex(), paneDescriptor.getKeyFields(), MeConnectionType.RESTRICTION);
				} else {
					command = McNavigationCommand.createCommandGetRecordSet(pkQuerySpecificContext.getPaneName(), pkQuerySpecificContext.getFieldList()
							.getFieldNames(), restrictionDescriptor, paneDescriptor.getRestrictions().get(), MeConnectionType.RESTRICTION);
				}
				break;
			}

			case REUSE_EXISTING_DATA: {
				final MiReuseExistingDataContext reuseContext = getReuseContext(commandDescriptor);
				// Reused data is restricted by the restriction descriptor's foreign key
				// restriction instead of a plain foreign key.
				command = McNavigationCommand.createCommandReuseRecordSet(reuseContext.getCurrentRecordValue(),
						restrictionDescriptor.getRestrictionByForeignKey(), MeConnectionType.RESTRICTION);
				break;
			}

			case CUSTOM_DATA:
				// No FOREIGN_KEY_QUERY case exists here, so that category reaches default and
				// throws the not-yet-implemented error.
				command = McNavigationCommand.createCommandGetNoRecord(MeConnectionType.RESTRICTION);
				break;

			default:
			}

			if(command != null) {
				return command;
			}
			// we should not get here
			if(error == null)
				error = McError.create(McError.createNotYetImplemented().getMessage() + ": command category " + commandDescriptor.getCommandCategory());
			throw error;
		}

		/**
		 * Chooses the strategy builder by connection kind through the visitor: fix goes to void,
		 * native to with, single-record to bind, and multi-record to restriction.
		 */
		private MiNavigationStrategy buildNavigationStrategy(
				final MiConnectionDescriptor connectionDesc,
				final MiPaneDescriptor paneDesc,
				final MiDataPartition dataPartition) {
			return connectionDesc.accept(new MiVisitor<MiNavigationStrategy>() {
				@Override
				public MiNavigationStrategy visit(final MiFixConnection descriptor) {
					return buildVoidNavigationStrategy(paneDesc, dataPartition);
				}

				@Override
				public MiNavigationStrategy visit(final MiNativeConnection descriptor) {
					return buildWithNavigationStrategy(paneDesc, dataPartition);
				}

				@Override
				public MiNavigationStrategy visit(final MiSingleRecordConnection singleRecordConnectionDescriptor) {
					final MiForeignKeyDescriptor foreignKeyDescriptor = singleRecordConnectionDescriptor.getForeignKeyDescriptor();
					return buildBindNavigationStrategy(foreignKeyDescriptor, dataPartition);
				}

				@Override
				public MiNavigationStrategy visit(final MiMultiRecordConnection descriptor) {
					final MiRestrictionDescriptor restrictionDescriptor = descriptor.getRestrictionDescriptor();
					return buildRestrictionNavigationStrategy(restrictionDescriptor, paneDesc, dataPartition);
				}
			});
		}

		/**
		 * Builds strategies for panes that reuse data: the partition's reuse command descriptor is
		 * resolved once and that single command serves as both the full and the optimized command.
		 */
		private MiNavigationStrategy buildReuseDataNavigationStrategy(
				final MiConnectionDescriptor connectionDesc,
				final MiPaneDescriptor paneDesc,
				final MiDataPartition dataPartition) {
			return connectionDesc.accept(new MiVisitor<MiNavigationStrategy>() {
				@Override
				public MiNavigationStrategy visit(final MiFixConnection descriptor) {
					// Fix, native and single-record connections resolve the reuse descriptor
					// through their usual resolvers, so its category decides the command just as
					// in a normal build.
					final MiNavigationCommand reuseNavigationCommand = resolveVoidNavigationCommand(paneDesc, dataPartition.getReuseCommandDescriptor());
					final MiNavigationStrategy navigationStrategy = McNavigationStrategy.create(reuseNavigationCommand, reuseNavigationCommand);
					navigationStrategy.addHigherPrioritizedFocusStrategies(dataPartition.getFocusStrategies());
					return navigationStrategy;
				}

				@Override
				public MiNavigationStrategy visit(final MiNativeConnection descriptor) {
					final MiNavigationCommand reuseNavigationCommand = resolveWithBindingNavigationCommand(paneDesc, dataPartition.getReuseCommandDescriptor());
					final MiNavigationStrategy navigationStrategy = McNavigationStrategy.create(reuseNavigationCommand, reuseNavigationCommand);
					navigationStrategy.addHigherPrioritizedFocusStrategies(dataPartition.getFocusStrategies());
					return navigationStrategy;
				}

				@Override
				public MiNavigationStrategy visit(final MiSingleRecordConnection singleRecordConnectionDescriptor) {
					final MiForeignKeyDescriptor foreignKeyDescriptor = singleRecordConnectionDescriptor.getForeignKeyDescriptor();
					final MiNavigationCommand reuseNavigationCommand = resolveBindNavigationCommand(foreignKeyDescriptor, dataPartition.getReuseCommandDescriptor());
					final MiNavigationStrategy navigationStrategy = McNavigationStrategy.create(reuseNavigationCommand, reuseNavigationCommand);
					navigationStrategy.addHigherPrioritizedFocusStrategies(dataPartition.getFocusStrategies());
					return navigationStrategy;
				}

				@Override
				public MiNavigationStrategy visit(final MiMultiRecordConnection descriptor) {
					final MiRestrictionDescriptor restrictionDescriptor = descriptor.getRestrictionDescriptor();
					// The multi-record branch skips the resolver and adapts the reuse descriptor
					// straight to a reuse context, so here the descriptor must support that
					// context.
					final MiReuseExistingDataContext reuseContext = getReuseContext(dataPartition.getReuseCommandDescriptor());
					final MiNavigationCommand reuseNavigationCommand = McNavigationCommand.createCommandReuseRecordSet(reuseContext.getCurrentRecordValue(),
							restrictionDescriptor.getRestrictionByForeignKey(), MeConnectionType.RESTRICTION);
					final MiNavigationStrategy navigationStrategy = McNavigationStrategy.create(reuseNavigationCommand, reuseNavigationCommand);
					navigationStrategy.addHigherPrioritizedFocusStrategies(dataPartition.getFocusStrategies());
					return navigationStrategy;
				}
			});
		}

		/**
		 * Public entry for panes that load their own data; same as the reuse variant except that
		 * the reuse flag is false.
		 */
		@Override
		public MiWorkspacePaneRequestDescriptor createWorkspacePaneDescriptor(
				final MiIdentifier wsPaneId,
				final MiContainerPaneName paneName,
				final MiIdentifier containerId,
				final MiWrap<MiPaneDescriptor> paneDescriptor,
				final MiConnectionDescriptor connectionDescriptor,
				final MiWrap<MiDataPartitionList> dataPartitions,
				final MiExpression<McBooleanDataValue> pruningExpression) {
			return internalCreateWorkspacePaneDescriptor(wsPaneId, paneName, containerId, paneDescriptor, connectionDescriptor, dataPartitions, false, pruningExpression);
		}

		@Override
		public MiWorkspacePaneRequestDescriptor createReuseWorkspacePaneDescriptor(
				final MiIdentifier wsPaneId,
				final MiContainerPaneName paneName,
				final MiIdentifier containerId,
				final MiWrap<MiPaneDescriptor> paneDescriptor,
				final MiConnectionDescriptor connectionDescriptor,
				final MiWrap<MiDataPartitionList> dataPartitions,
				final MiExpression<McBooleanDataValue> hideExpression) {
			// Public entry for panes that reuse data; its hide expression goes into the same
			// pruning slot as the pruning expression of the normal variant.
			return internalCreateWorkspacePaneDescriptor(wsPaneId, paneName, containerId, paneDescriptor, connectionDescriptor, dataPartitions, true, hideExpression);
		}

		/**
		 * Creates the request descriptor from the pane descriptor's key fields, login rules and
		 * read side-effect flag plus the primary partition id, then adds one partition descriptor
		 * per data partition in list order.
		 */
		private MiWorkspacePaneRequestDescriptor internalCreateWorkspacePaneDescriptor(
				final MiIdentifier wsPaneId,
				final MiContainerPaneName paneName,
				final MiIdentifier containerId,
				final MiWrap<MiPaneDescriptor> paneDescriptor,
				final MiConnectionDescriptor connectionDescriptor,
				final MiWrap<MiDataPartitionList> dataPartitions,
				final boolean reuseData,
				final MiExpression<McBooleanDataValue> pruningExpression) {
			final MiDataPartitionList dPartitions = dataPartitions.unwrap();
			final MiPaneDescriptor pDescriptor = paneDescriptor.unwrap();
			final McWorkspacePaneRequestDescriptor workspacePaneRequestDescriptor = new McWorkspacePaneRequestDescriptor(
					wsPaneId, paneName, containerId, dPartitions.getPrimaryDataPartitionId(), pDescriptor.getKeyFields(),
					pDescriptor.getLoginRules(), pDescriptor.readImpliesSideEffects(), pruningExpression);

			for(final MiDataPartition dataPartition : dPartitions.partitions()) {
				final MiNavigationStrategy navigationStrategy;
				// The reuse flag chooses between reuse strategies, which use one reused command,
				// and normal strategies, which use separate full and optimized commands.
				if(reuseData) {
					navigationStrategy = buildReuseDataNavigationStrategy(connectionDescriptor, pDescriptor, dataPartition);
				} else {
					navigationStrategy = buildNavigationStrategy(connectionDescriptor, pDescriptor, dataPartition);
				}
				final McWorkspacePaneRequestDescriptor.McDataPartition dataPartitionRequestDescriptor = new McWorkspacePaneRequestDescriptor.McDataPartition(
						dataPartition.getId(),
						navigationStrategy,
						dataPartition.getPreviousRestriction(),
						dataPartition.getReadRestoreData());

				workspacePaneRequestDescriptor.addDataPartitionDescriptor(dataPartitionRequestDescriptor);
			}
			return workspacePaneRequestDescriptor;
		}

		/**
		 * Returns a view over the unwrapped request that answers classification questions; the
		 * request is captured once and queried on each call.
		 */
		@Override
		public MiRequestProperties createRequestProperties(final MiWrap<MiPaneRequest> wrappedRequest) {
			final MiPaneRequest paneRequest = wrappedRequest.unwrap();
			return new MiRequestProperties() {
				@Override
				public boolean actionImpliesSideeffects(final boolean readImpliesSideEffects) {
					// Side effects are reported when either the pane read has them or the
					// request's action has them.
					if(readImpliesSideEffects || paneRequest.actionImpliesSideEffects())
						return true;
					return false;
				}

				@Override
				public boolean isCreateAction() {
					return isRequestType(paneRequest, MeRequestType.CREATE);
				}

				@Override
				public boolean isRefreshAction(final boolean isPaneInInitMode) {
					// Navigating to a row counts as a refresh only while the pane is in init mode;
					// a REFRESH request always counts.
					if(isRequestType(paneRequest, MeRequestType.REFRESH) ||
							(isRequestType(paneRequest, MeRequestType.NAVIGATE_TO_ROW) && isPaneInInitMode))
						return true;
					return false;
				}

				@Override
				public boolean isInitializeRowAction() {
					return isRequestType(paneRequest, MeRequestType.INITIALIZE_ROW);
				}

				// Compares the request type with the given enum constant using identity, which is
				// valid for enum values.
				private boolean isRequestType(final MiPaneRequest request, final MeRequestType requestType) {
					if(request.getRequestType() == requestType)
						return true;
					return false;
				}
			};
		}
	}

}
