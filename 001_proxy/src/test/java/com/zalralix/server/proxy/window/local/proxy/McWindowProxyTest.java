/*
 * Checks the window proxy in both directions. On the model side, workspace keys and pane requests
 * become window model requests. On the response side, registering a coupling response passes each
 * resource it carries to a cache, and the test compares the order in which the names arrive. The
 * proxy is created through the main proxy factory, and every request and response value comes from
 * the shared test helpers.
 */
package com.zalralix.server.proxy.window.local.proxy;

import static com.zalralix.server.proxy.McTestValues.*;
import static com.zalralix.util.McOpt.opt;
import static org.junit.jupiter.api.Assertions.*;

import com.zalralix.api.dialog.McLayoutName;
import com.zalralix.client.main.proxy.McMainProxyFactory;
import com.zalralix.coupling.protocol.window.request.McWindowModelRequest;
import com.zalralix.coupling.protocol.window.response.McWindowCouplingResponse;
import com.zalralix.coupling.protocol.workspace.request.McWorkspacePaneSpecRequest;
import com.zalralix.coupling.protocol.workspace.response.McWorkspaceDataResponse;
import com.zalralix.util.*;
import com.zalralix.util.typesafe.*;

import java.util.*;

import org.junit.jupiter.api.Test;

class McWindowProxyTest {

	@Test
	void requestsAndResponses() {
		var client = McMainProxyFactory.getMainProxyFactory().getWindowProxyFactory().createWindowProxy();
		var model = client.getWindowProxy4Model().unwrap();
		// Each workspace key becomes its own spec request, in the order given, and both carry the
		// same optional id 7.
		assertEquals("McWindowModelRequest[opt(7)=workspace spec request a, opt(7)=workspace spec request b]",
				model.createSpecRequest(List.of(key("a"), key("b")), opt(id("7"))).unwrap().toString());
		var pane = McWorkspacePaneSpecRequest.createPaneRequest(key("ws"), PANE, McLayoutName.undefined(), id("8"), rules());
		// A data request and a pane spec request for the same pane are compared only through their
		// workspace request lists. Each list holds one entry that pairs opt(id 7) with the pane
		// request.
		assertEquals(List.of(List.of(Map.entry(opt(id("7")), pane)), List.of(Map.entry(opt(id("7")), pane))),
				List.of(((McWindowModelRequest)model.createDataRequest(id("7"), McWrap.wrap(pane)).unwrap()).getWorkspaceRequests(),
						((McWindowModelRequest)model.createPaneSpecRequest(id("7"), McWrap.wrap(pane)).unwrap()).getWorkspaceRequests()));

		MiMap<MiKey, McFileResource> spec = McTypeSafe.createLinkedHashMap();
		spec.put(key("ws"), resource("ws.mcwl"));
		var response = new McWindowCouplingResponse();
		response.addSpecResponse(new McSpecResponse(spec, list(new McPaneSpec("a")), () -> List.of(layout("inc"))));
		response.addAdditionalPaneResponse(id("1"), new McPaneResponse(list(() -> new McPaneSpec("b")), () -> List.of(layout("inc2"))));
		response.addDataResponse(id("1"), new McWorkspaceDataResponse(list("data")));
		List<String> stored = new ArrayList<>();
		client.registerResponse(McWrap.wrap(response), recordingCache(stored));
		// The expected order shows how registration walks the response. The workspace spec comes
		// first. Each pane spec then contributes its mccl, the layouts it includes and its own
		// mcdl, with the spec response before the additional pane response. The data response adds
		// no name.
		assertEquals(List.of("ws.mcwl", "a.mccl", "inc.mcdl", "a.mcdl", "b.mccl", "inc2.mcdl", "b.mcdl"), stored);
	}
}
