// Stand-in for the platform's request for the spec of an additional or foreign key search pane.
package com.zalralix.coupling.protocol.workspace.request;

import com.zalralix.api.dialog.MiLayoutName;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.api.workspace.request.MiWorkspacePaneSpecRequest;
import com.zalralix.api.workspace.request.connection.MiForeignKeyDescriptor;
import com.zalralix.util.McOpt;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.typesafe.MiSet;

public class McWorkspacePaneSpecRequest implements MiWorkspacePaneSpecRequest {
	private static final long serialVersionUID = 1L;

	private final MiKey workspaceName;
	private final MiContainerPaneName containerPaneName;
	private final MiLayoutName layoutName;
	private final MiIdentifier workspacePaneId;
	private final MiSet<MiKey> loginRules;
	private final MiOpt<MiForeignKeyDescriptor> fkDescriptor;

	private McWorkspacePaneSpecRequest(MiKey workspaceName, MiContainerPaneName containerPaneName, MiLayoutName layoutName,
			MiIdentifier workspacePaneId, MiSet<MiKey> loginRules, MiOpt<MiForeignKeyDescriptor> fkDescriptor) {
		this.workspaceName = workspaceName;
		this.containerPaneName = containerPaneName;
		this.layoutName = layoutName;
		this.workspacePaneId = workspacePaneId;
		this.loginRules = loginRules;
		this.fkDescriptor = fkDescriptor;
	}

	public static MiWorkspacePaneSpecRequest createSearchPaneRequest(MiKey workspaceName, MiContainerPaneName containerPaneName,
			MiLayoutName layoutName, MiIdentifier workspacePaneId, MiSet<MiKey> loginRules, MiForeignKeyDescriptor fkDescriptor) {
		return new McWorkspacePaneSpecRequest(workspaceName, containerPaneName, layoutName, workspacePaneId, loginRules, McOpt.opt(fkDescriptor));
	}

	public static MiWorkspacePaneSpecRequest createPaneRequest(MiKey workspaceName, MiContainerPaneName containerPaneName,
			MiLayoutName layoutName, MiIdentifier workspacePaneId, MiSet<MiKey> loginRules) {
		return new McWorkspacePaneSpecRequest(workspaceName, containerPaneName, layoutName, workspacePaneId, loginRules, McOpt.none());
	}

	public MiContainerPaneName getContainerPaneName() {
		return containerPaneName;
	}

	public MiLayoutName getLayoutName() {
		return layoutName;
	}

	public MiIdentifier getWorkspacePaneId() {
		return workspacePaneId;
	}

	@Override
	public String toString() {
		return "pane spec request " + workspaceName + "/" + workspacePaneId + ": " + containerPaneName.asString() + ", layout " + layoutName
				+ ", rules " + loginRules + (fkDescriptor.isDefined() ? ", search for foreign key " + fkDescriptor.get().getName() : "");
	}
}
