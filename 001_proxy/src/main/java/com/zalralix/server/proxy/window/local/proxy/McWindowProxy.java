/*
 * Builds window model requests for the server and routes the server's window responses to one
 * workspace proxy that all callers share. Request builders wrap one or more workspace requests in
 * a fresh McWindowModelRequest. registerResponse unwraps a coupling response and dispatches it by
 * response type. Spec and additional-pane responses go to the shared workspace proxy together with
 * the server cache. The singleton also serves as its own model view, so client and model callers
 * act on the same object.
 */
package com.zalralix.server.proxy.window.local.proxy;

import com.zalralix.api.cache.MiResourceCache;
import com.zalralix.api.workspace.request.MiWorkspacePaneSpecRequest;
import com.zalralix.api.workspace.request.MiWorkspaceRequest;
import com.zalralix.api.workspace.response.MiAdditionalWorkspacePaneResponse;
import com.zalralix.api.workspace.response.MiWorkspaceAccessDeniedResponse;
import com.zalralix.api.workspace.response.MiWorkspaceDataResponse;
import com.zalralix.api.workspace.response.MiWorkspaceSpecResponse;
import com.zalralix.client.main.proxy.McMainProxyFactory;
import com.zalralix.client.window.proxy.MiWindowProxy4Model;
import com.zalralix.client.workspace.proxy.MiWorkspaceProxy4Model;
import com.zalralix.client.workspace.proxy.MiWorkspaceProxy4Window;
import com.zalralix.client.workspace.proxy.MiWorkspaceProxyFactory;
import com.zalralix.coupling.protocol.window.request.McWindowModelRequest;
import com.zalralix.coupling.protocol.window.request.MiWindowModelRequest;
import com.zalralix.coupling.protocol.window.response.MiWindowCouplingResponse;
import com.zalralix.coupling.protocol.workspace.request.McWorkspaceSpecRequest;
import com.zalralix.util.McOpt;
import com.zalralix.util.McWrap;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.MiWrap;

public final class McWindowProxy implements MiWindowProxy {

	private static final MiWindowProxy instance = new McWindowProxy();
	public static final MiWindowProxy getInstance() {
		return instance;
	}

	/**
	 * Resolved once during class initialization, after the singleton field above. The main proxy
	 * factory must therefore be obtainable when this class is first loaded.
	 */
	private static final MiWorkspaceProxyFactory workspaceProxyFactory = McMainProxyFactory.getMainProxyFactory().getWorkspaceProxyFactory();
	/**
	 * One workspace proxy is created per class load and shared by every request and response this
	 * class handles.
	 */
	private static final MiWorkspaceProxy4Window workspaceProxy = workspaceProxyFactory.createWorkspaceProxy();

	@Override
	public MiWrap<MiWindowProxy4Model> getWindowProxy4Model() {
		// Stateless singleton: wrap this instance instead of a copy or decorator
		return new McWrap<MiWindowProxy4Model>(this);
	}

	@Override
	public MiWrap<MiWorkspaceProxy4Model> getWorkspaceProxy4Model() {
		return workspaceProxy.getWorkspaceProxy4Model();
	}

	@Override
	public MiWrap<MiWindowModelRequest> createSpecRequest(final Iterable<MiKey> workspaceNames, final MiOpt<MiIdentifier> replaceWorkspaceId) {
		final McWindowModelRequest windowModelRequest = new McWindowModelRequest();
		for (final MiKey key : workspaceNames) {
			windowModelRequest.addWorkspaceRequest(replaceWorkspaceId, new McWorkspaceSpecRequest(key));
		}
		return McWrap.wrap(windowModelRequest);
	}

	@Override
	public MiWrap<MiWindowModelRequest> createDataRequest(final MiIdentifier workspaceId, final MiWrap<MiWorkspaceRequest> workspaceRequest) {
		final McWindowModelRequest windowModelRequest = new McWindowModelRequest();
		windowModelRequest.addWorkspaceRequest(McOpt.opt(workspaceId), workspaceRequest.unwrap());
		return McWrap.wrap(windowModelRequest);
	}

	@Override
	public MiWrap<MiWindowModelRequest> createPaneSpecRequest(final MiIdentifier workspaceId, final MiWrap<MiWorkspacePaneSpecRequest> wsRequest) {
		final McWindowModelRequest windowModelRequest = new McWindowModelRequest();
		windowModelRequest.addWorkspaceRequest(McOpt.opt(workspaceId), wsRequest.unwrap());
		return McWrap.wrap(windowModelRequest);
	}

	@Override
	public void registerResponse(final MiWrap<MiWindowCouplingResponse> response, final MiResourceCache serverCache) {
		final MiWindowCouplingResponse windowResponse = response.unwrap();
		windowResponse.dispatch(new MiWindowCouplingResponse.MiDispatcher() {

			@Override
			public void accessDeniedResponse(final MiWorkspaceAccessDeniedResponse response) {
			}

			@Override
			public void specResponse(final MiWorkspaceSpecResponse response) {
				workspaceProxy.registerResponse(response, serverCache);
			}

			@Override
			public void additionalPaneResponse(final MiIdentifier id, final MiAdditionalWorkspacePaneResponse response) {
				workspaceProxy.registerResponse(response, serverCache);
			}

			@Override
			public void dataResponse(final MiIdentifier id, final MiWorkspaceDataResponse response) {
			}
		});

	}

}
