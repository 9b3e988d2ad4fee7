package com.zalralix.example;

import com.zalralix.api.cache.McCacheHandler;
import com.zalralix.api.callbacks.MiCallbackHandler;
import com.zalralix.api.callbacks.MiCallbackMethod;
import com.zalralix.api.connection.McServerConnectionInfo;
import com.zalralix.api.dialog.McLayoutName;
import com.zalralix.api.dialog.MiDialogLayout;
import com.zalralix.api.dialog.MiLayoutName;
import com.zalralix.api.mailbox.McMailbox;
import com.zalralix.api.mailbox.MiMailboxScope;
import com.zalralix.api.mailbox.MiMessage;
import com.zalralix.api.security.McZalralixUserPrincipal;
import com.zalralix.api.utils.container.McContainerPaneName;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.api.workspace.request.MiWorkspaceDataRequest;
import com.zalralix.api.workspace.request.MiWorkspacePaneRequestDescriptor;
import com.zalralix.api.workspace.request.MiWorkspaceRequestTreeNode;
import com.zalralix.api.workspace.request.connection.MiForeignKeyDescriptor;
import com.zalralix.api.workspace.response.MiAdditionalWorkspacePaneResponse;
import com.zalralix.api.workspace.response.MiWorkspaceAccessDeniedResponse;
import com.zalralix.api.workspace.response.MiWorkspaceDataResponse;
import com.zalralix.api.workspace.response.MiWorkspaceSpecResponse;
import com.zalralix.client.client.proxy.MiClientProxy4Main;
import com.zalralix.client.client.proxy.MiClientProxy4Model;
import com.zalralix.client.main.proxy.McMainProxyFactory;
import com.zalralix.client.pane.proxy.MiPaneProxy4Model.MiDataPartitions;
import com.zalralix.client.pane.proxy.MiPaneProxy4Model.MiRequestFactory;
import com.zalralix.client.pane.proxy.MiPaneProxy4Workspace.MiPaneRequest;
import com.zalralix.client.window.proxy.MiWindowProxy4Model;
import com.zalralix.client.workspace.proxy.MiWorkspaceProxy4Model;
import com.zalralix.client.workspace.proxy.MiWorkspaceProxy4Model.MiConnectionDescriptor;
import com.zalralix.coupling.protocol.client.request.McClientModelRequest;
import com.zalralix.coupling.protocol.client.response.MiClientCouplingResponse;
import com.zalralix.coupling.protocol.icons.McIconsRequest;
import com.zalralix.coupling.protocol.window.request.MiWindowModelRequest;
import com.zalralix.coupling.protocol.window.response.MiWindowCouplingResponse;
import com.zalralix.coupling.protocol.workspace.response.McWorkspaceDataResponse;
import com.zalralix.host.McHostPlatform;
import com.zalralix.requestrunner.request.MeDataFetchOptimizationVariant;
import com.zalralix.requestrunner.request.MiDataFetchCommandDescriptor.MeCommandCategory;
import com.zalralix.server.proxy.icons.McServerIconSet;
import com.zalralix.util.McFileDescriptor;
import com.zalralix.util.McFileResource;
import com.zalralix.util.McIdentifier;
import com.zalralix.util.McKey;
import com.zalralix.util.McOpt;
import com.zalralix.util.McWrap;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.MiWrap;
import com.zalralix.util.eclipse.McPluginId;
import com.zalralix.util.errorhandling.McError;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import jaxb.mwsl.structure.XeComponentType;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

/**
 * The host's part: signs in to the server stand-in on 127.0.0.1, opens the workspace "orders", sends pane
 * requests, prints what comes back, switches user and signs out.
 * Arguments: {@code <port> <user> <password> [userArea] [switchUser switchPassword]}.
 */
public final class McExample {

	private static final MiKey WORKSPACE = McKey.key("orders");
	private static final MiIdentifier WINDOW_ID = McIdentifier.create("window-1");
	/**
	 * WINDOW_ID addresses the window in every client request, while WORKSPACE_ID addresses the
	 * opened workspace in pane spec and data requests.
	 */
	private static final MiIdentifier WORKSPACE_ID = McIdentifier.create("orders-1");
	private static final MiContainerPaneName CARD = McContainerPaneName.create("order", "head");
	private static final MiContainerPaneName TABLE = McContainerPaneName.create("orderline", "lines");
	/**
	 * ORDER serves as the restriction of the card and table requests and as the query of both pane
	 * descriptors.
	 */
	private static final McHostValue ORDER = new McHostValue("orderNo = 'A-1001'");
	private static final McOrderKey ORDER_KEY = new McOrderKey(McKey.key("orderNo"), TABLE, CARD);

	/** The order lines' foreign key to their order, searched in the order line table. */
	private record McOrderKey(MiKey getName, MiContainerPaneName getSearchContainerPaneName, MiContainerPaneName getHostContainerPaneName)
			implements MiForeignKeyDescriptor {
	}

	/**
	 * Assigned once in main and read again by the restart callback, which runs later on the UI
	 * thread.
	 */
	private static MiClientProxy4Main proxy;

	/**
	 * Prints every callback the server raises, including the error for the unknown container, and
	 * always answers none.
	 */
	private static final MiCallbackHandler CALLBACKS = new MiCallbackHandler() {

		@Override
		public <T> MiOpt<T> handleCallback(final MiCallbackMethod<T> callback) {
			System.out.println("callback: " + callback);
			return McOpt.none();
		}
	};

	public static void main(final String[] args) throws Exception {
		// Exit code 2 means missing arguments, 1 a refused login, and 0 a normal logout.
		if (args.length < 3) {
			System.err.println("Arguments: <port> <user> <password> [userArea] [switchUser switchPassword]");
			System.exit(2);
		}
		// A fourth argument, when given, becomes the user area; otherwise the platform uses
		// target/example-user-area.
		McHostPlatform.start(new File(args.length > 3 ? args[3] : "target/example-user-area"));
		// The UI thread is this one: the restart callback comes through Display.asyncExec.
		Display.getDefault();

		final AtomicBoolean restarted = new AtomicBoolean();
		final McServerConnectionInfo server = new McServerConnectionInfo(McKey.key("rmi"), McKey.key("127.0.0.1"), Integer.parseInt(args[0]));
		// The callback first completes the pending switch with onDone. It then logs in as the
		// principal it received and sets restarted, which the wait loop below polls.
		proxy = McMainProxyFactory.getMainProxyFactory().getClientProxyFactory().createClientProxy(server, null,
				(connectionInfo, newUser, onDone) -> {
					System.out.println("restart for user " + newUser.getUserName());
					onDone.run();
					// The host signs in again with the principal it received.
					proxy.login(newUser, McTypeSafe.createHashSet());
					System.out.println("signed in as " + proxy.getZalralixUserPrincipal().get().getUserName());
					restarted.set(true);
				});
		proxy.connect();
		System.out.println("connected to " + server.getServerAddress() + ":" + server.getServerPort());
		try {
			proxy.login(new McZalralixUserPrincipal(args[1], new McCredentials(args[1], args[2])), McTypeSafe.createHashSet());
		} catch (final McError e) {
			// A refused login surfaces as McError; its cause, when present, gives the more
			// specific message.
			System.out.println("login refused: " + (e.getCause() == null ? e : e.getCause()).getMessage());
			System.exit(1);
		}
		final McZalralixUserPrincipal user = proxy.getZalralixUserPrincipal().get();
		System.out.println("logged in as " + user.getUserName());
		proxy.updateClientConfigurationData();
		System.out.println("client configuration updated");

		final MiClientProxy4Model client = proxy.getClientProxy4Model().unwrap();
		// Each icon is looked up again by name through McServerIconSet. The result is an option
		// iterated zero or one time, so a name without an image prints nothing.
		for (final McFileResource icon : client.executeRequest(new McIconsRequest())) {
			final String name = icon.getKey().asString();
			for (final ImageDescriptor image : new McServerIconSet().getImageDescriptor(McKey.key(name))) {
				// getImageData(100) asks for the image at 100 percent zoom.
				final ImageData data = image.getImageData(100);
				System.out.println("icon " + name + ": " + data.width + "x" + data.height);
			}
		}

		// Open the workspace, then list what its spec stored in the cache.
		final MiWindowProxy4Model window = client.getWindowProxy4Model().unwrap();
		// The first spec request names only the workspace key and passes no workspace id.
		send(client, window.createSpecRequest(List.of(WORKSPACE), McOpt.none()));
		final Properties workspace = new Properties();
		// The cached workspace spec is read as Java properties. "panes" lists containers separated
		// by commas, and each container's mccl and mcdl are then looked up.
		workspace.load(new ByteArrayInputStream(cached(WORKSPACE.asString(), McFileResource.MeType.MCWL).get().getContents()));
		for (final String container : workspace.getProperty("panes").split(",")) {
			cached(container, McFileResource.MeType.MCCL);
			cached(container, McFileResource.MeType.MCDL);
		}
		for (final String layout : workspace.getProperty("includes", "").split(",")) {
			cached(layout, McFileResource.MeType.MCDL);
		}

		// Refresh and update the order card, add a line to its table; read both panes.
		final MiWorkspaceProxy4Model workspaceModel = window.getWorkspaceProxy4Model().unwrap();
		final MiRequestFactory paneRequests = workspaceModel.getPaneProxy4Model().unwrap().getRequestFactory();
		final MiWorkspaceProxy4Model.MiFactory factory = workspaceModel.getFactory();
		final MiList<MiWrap<MiPaneRequest>> requests = McTypeSafe.createArrayList();
		// The requests are queued in this order: refresh the card under ORDER, update its status,
		// and insert a line at row 0 of the table.
		requests.add(paneRequests.createRefreshRequest(CARD, McIdentifier.create("refresh-card"), true, McOpt.opt(ORDER)));
		requests.add(paneRequests.createCardUpdateRequest(CARD, McIdentifier.create("update-card"), new McHostValue("status = 'shipped'"), ORDER));
		requests.add(paneRequests.createNewRecordRequest(TABLE, McIdentifier.create("new-line"),
				new McHostValue("item = 'bolt', quantity = 12, unit = 'pcs'"), ORDER, McOpt.opt(0)));
		// The server holds no container "invoice": it reports that through an error callback.
		requests.add(paneRequests.createRefreshRequest(McContainerPaneName.create("invoice", "head"), McIdentifier.create("refresh-invoice"), true,
				McOpt.opt(ORDER)));
		// The lines table is connected to the card through a restriction built from the text of
		// the join between the two order number fields.
		final MiConnectionDescriptor lines = factory.createRestrictionConnection(
				factory.createRestrictionDescriptor(new McHostValue("orderline.orderNo -> order.orderNo")));
		// The tree holds two nodes. The card is read through a with-connection with a CARD_DATA
		// partition keyed by orderNo. The lines table is read through the restriction connection
		// with a PRIMARY_KEY_QUERY partition keyed by orderNo and lineNo.
		final McRequestTree tree = new McRequestTree(
				node(factory, paneRequests, CARD, factory.createWithConnection(), MeCommandCategory.CARD_DATA,
						new McFieldList("orderNo"), new McFieldList("orderNo", "customer", "status", "orderDate")),
				node(factory, paneRequests, TABLE, lines, MeCommandCategory.PRIMARY_KEY_QUERY,
						new McFieldList("orderNo", "lineNo"), new McFieldList("lineNo", "item", "quantity", "unit")));
		// Search the order lines in the layout "common", then in their own.
		for (final MiLayoutName layout : List.of(new McLayoutName(McKey.key("common")), McLayoutName.undefined())) {
			// Each layout sends its own pane spec request for a foreign key search in the lines
			// table, fetching lineNo and item through a FOREIGN_KEY_QUERY provider.
			send(client, window.createPaneSpecRequest(WORKSPACE_ID, factory.createPaneSpecRequest(WORKSPACE, McIdentifier.create("search"),
					paneRequests.createForeignKeyRequest(XeComponentType.TABLE, McPluginId.create("com.zalralix.example"), ORDER_KEY, layout,
							new McDataProvider(TABLE, MeCommandCategory.FOREIGN_KEY_QUERY, new McFieldList("lineNo", "item"), false)))));
		}
		// The data request's id is built from the card's name, the same id node() gives the card's
		// workspace pane descriptor.
		final MiWorkspaceDataRequest dataRequest = factory.createRequest(WORKSPACE, McIdentifier.create(CARD.asString()), requests, tree);
		send(client, window.createDataRequest(WORKSPACE_ID, McWrap.wrap(dataRequest)));
		// Messages are read with KEEP, and try-with-resources closes the mailbox scope afterwards.
		try (MiMailboxScope scope = McMailbox.forUser(user)) {
			for (final McMailbox mailbox : scope.getMailbox()) {
				for (final MiMessage message : mailbox.getAllMessages(McMailbox.Action.KEEP)) {
					System.out.println("mailbox: " + message);
				}
			}
		}

		if (args.length > 5) {
			try {
				client.setCredentials(new McCredentials(args[4], args[5]));
				// The restart arrives through Display.asyncExec, so this thread must dispatch
				// events itself. It loops at most 100 times and sleeps 20 ms whenever no event was
				// waiting, which gives up after about two seconds plus event time.
				for (int i = 0; i < 100 && !restarted.get(); i++) {
					if (!Display.getDefault().readAndDispatch()) {
						Thread.sleep(20);
					}
				}
				System.out.println(restarted.get() ? "switched to " + args[4] : "no restart requested");
			} catch (final Exception e) {
				// A refused switch is only printed, and the example still logs out.
				System.out.println("switch refused: " + e.getMessage());
			}
		}
		proxy.disconnect(true);
		System.out.println("logged out");
		// System.exit ends the process even if other threads are still running.
		System.exit(0);
	}

	/** A request tree node reading the pane through the connection, with one data partition of the category. */
	private static MiWorkspaceRequestTreeNode node(final MiWorkspaceProxy4Model.MiFactory factory, final MiRequestFactory paneRequests,
			final MiContainerPaneName pane, final MiConnectionDescriptor connection, final MeCommandCategory category,
			final McFieldList keyFields, final McFieldList fields) {
		final MiDataPartitions partitions = paneRequests.createEmptyDataPartitionsDescriptor();
		// One partition, named after the pane plus "-data", with the same fields as the provider.
		// It has no restore data and no focus fields, and true as the last argument.
		partitions.addDataPartition(McIdentifier.create(pane.asString() + "-data"), new McDataProvider(pane, category, fields, false), fields, McOpt.none(),
				false, MeDataFetchOptimizationVariant.NONE, List.of(), true);
		// The workspace pane id is the pane's own name and the container id is the container's
		// full name; the pane descriptor uses ORDER as query and no rules.
		final MiWorkspacePaneRequestDescriptor descriptor = factory.createWorkspacePaneDescriptor(McIdentifier.create(pane.asString()), pane,
				McIdentifier.create(pane.getContainerName().getFullName(false).asString()),
				paneRequests.createPaneDescriptor(ORDER, keyFields, false, McTypeSafe.createHashSet()),
				connection, partitions.getWrappedForWorkspace(), new McHostValue("true"));
		// The node's last flag is taken from the connection, so only panes bound by their
		// immediate parent are marked as such.
		return factory.createRequestTreeNode(descriptor, false, connection.isBoundByImmediateParent());
	}

	/** Sends the window request and prints the workspace responses that come back. */
	private static void send(final MiClientProxy4Model client, final MiWrap<MiWindowModelRequest> windowRequest) {
		final McClientModelRequest request = new McClientModelRequest();
		// createRequest adds the window request under WINDOW_ID to the client request, which
		// processClientRequest then sends.
		client.createRequest(request, WINDOW_ID, windowRequest);
		for (final MiClientCouplingResponse.MiWindowResponse response : client.processClientRequest(request, CALLBACKS).getWindowResponses()) {
			// dispatch calls the handler that matches the response's kind.
			response.getData().unwrap().dispatch(new MiWindowCouplingResponse.MiDispatcher() {

				@Override
				public void accessDeniedResponse(final MiWorkspaceAccessDeniedResponse denied) {
					System.out.println("access denied");
				}

				@Override
				public void specResponse(final MiWorkspaceSpecResponse spec) {
					System.out.println("spec response: " + spec.getWorkspaceSpec().keySet() + ", " + spec.getPaneSpecResponses().size() + " pane specs");
				}

				@Override
				public void additionalPaneResponse(final MiIdentifier id, final MiAdditionalWorkspacePaneResponse pane) {
					for (final MiAdditionalWorkspacePaneResponse.MiPaneSpec spec : pane.getPaneSpecResponses()) {
						for (final Map.Entry<MiLayoutName, MiDialogLayout> layout : spec.getPaneSpecResponse().getLayouts()) {
							// Prints the layout key of every layout in every pane spec of an
							// additional pane response.
							System.out.println("additional pane response " + id + ": layout " + layout.getValue().get().getKey());
						}
					}
				}

				@Override
				public void dataResponse(final MiIdentifier id, final MiWorkspaceDataResponse data) {
					// The cast expects the coupling's data response class, whose lines are printed
					// one per output line.
					for (final String line : ((McWorkspaceDataResponse) data).getLines()) {
						System.out.println("data " + id + ": " + line);
					}
				}
			});
		}
	}

	/** Prints the resource as the client cache holds it. */
	private static MiOpt<McFileResource> cached(final String name, final McFileResource.MeType type) {
		final McFileDescriptor descriptor = new McFileDescriptor(McKey.key(name), type);
		// The lookup goes straight to the process-wide cache handler without asking the server,
		// and a missing resource prints as "none".
		final MiOpt<McFileResource> resource = McCacheHandler.getCache().fetchOpt(descriptor);
		System.out.println("cached " + descriptor.getKey() + ": "
				+ (resource.isDefined() ? resource.get().getContents().length + " bytes from " + resource.get().getOriginDescriptor() : "none"));
		return resource;
	}
}
