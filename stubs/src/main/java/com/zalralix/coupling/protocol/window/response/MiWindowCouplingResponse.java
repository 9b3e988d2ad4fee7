// Stand-in for the platform's response for one window: its workspace responses.
package com.zalralix.coupling.protocol.window.response;

import com.zalralix.api.workspace.response.MiAdditionalWorkspacePaneResponse;
import com.zalralix.api.workspace.response.MiWorkspaceAccessDeniedResponse;
import com.zalralix.api.workspace.response.MiWorkspaceDataResponse;
import com.zalralix.api.workspace.response.MiWorkspaceSpecResponse;
import com.zalralix.util.MiIdentifier;

import java.io.Serializable;

public interface MiWindowCouplingResponse extends Serializable {
	void dispatch(MiDispatcher dispatcher);

	interface MiDispatcher {
		void accessDeniedResponse(MiWorkspaceAccessDeniedResponse response);

		void specResponse(MiWorkspaceSpecResponse response);

		void additionalPaneResponse(MiIdentifier id, MiAdditionalWorkspacePaneResponse response);

		void dataResponse(MiIdentifier id, MiWorkspaceDataResponse response);
	}
}
