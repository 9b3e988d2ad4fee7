// Stand-in for the platform's workspace proxy as the workspace models see it.
package com.zalralix.client.workspace.proxy;

import com.zalralix.api.data.datavalue.McBooleanDataValue;
import com.zalralix.api.pane.request.MeRequestType;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.api.workspace.request.MiWorkspaceDataRequest;
import com.zalralix.api.workspace.request.MiWorkspacePaneRequestDescriptor;
import com.zalralix.api.workspace.request.MiWorkspacePaneSpecRequest;
import com.zalralix.api.workspace.request.MiWorkspaceRequestTree;
import com.zalralix.api.workspace.request.MiWorkspaceRequestTreeNode;
import com.zalralix.api.workspace.request.connection.MiForeignKeyDescriptor;
import com.zalralix.api.workspace.request.connection.MiRestrictionDescriptor;
import com.zalralix.api.workspace.request.connection.MiReversedForeignKeyDescriptor;
import com.zalralix.client.pane.proxy.MiPaneProxy4Model;
import com.zalralix.client.pane.proxy.MiPaneProxy4Workspace;
import com.zalralix.expression.MiExpression;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiWrap;
import com.zalralix.util.typesafe.MiList;

public interface MiWorkspaceProxy4Model {

	MiFactory getFactory();

	MiWrap<MiPaneProxy4Model> getPaneProxy4Model();

	boolean actionImpliesSideEffects(MiWrap<MiPaneProxy4Workspace.MiPaneRequest> request);

	MeRequestType getRequestType(MiWrap<MiPaneProxy4Workspace.MiPaneRequest> request);

	boolean outdateDataForAllPanes(MiWrap<MiPaneProxy4Workspace.MiPaneRequest> request);

	interface MiConnectionDescriptor {

		<T> T accept(MiVisitor<T> visitor);

		boolean isBoundByImmediateParent();

		interface MiFixConnection extends MiConnectionDescriptor {
		}

		interface MiNativeConnection extends MiConnectionDescriptor {
		}

		interface MiSingleRecordConnection extends MiConnectionDescriptor {

			MiForeignKeyDescriptor getForeignKeyDescriptor();
		}

		interface MiMultiRecordConnection extends MiConnectionDescriptor {

			MiRestrictionDescriptor getRestrictionDescriptor();
		}

		interface MiVisitor<T> {

			T visit(MiFixConnection descriptor);

			T visit(MiNativeConnection descriptor);

			T visit(MiSingleRecordConnection descriptor);

			T visit(MiMultiRecordConnection descriptor);
		}
	}

	interface MiRequestProperties {

		boolean actionImpliesSideeffects(boolean readImpliesSideEffects);

		boolean isCreateAction();

		boolean isRefreshAction(boolean isPaneInInitMode);

		boolean isInitializeRowAction();
	}

	interface MiFactory {

		MiWorkspaceRequestTreeNode createRequestTreeNode(MiWorkspacePaneRequestDescriptor wsPaneRequestDesc, boolean isActionPane,
				boolean isBoundByImmediateParent);

		MiWrap<MiWorkspacePaneSpecRequest> createPaneSpecRequest(MiKey workspaceName, MiIdentifier workspacePaneId,
				MiWrap<MiPaneProxy4Workspace.MiPaneRequest> paneRequest);

		MiConnectionDescriptor createBindConnection(MiForeignKeyDescriptor fkDescriptor);

		MiConnectionDescriptor createWithConnection();

		MiConnectionDescriptor createRestrictionConnection(MiRestrictionDescriptor fkDescriptor);

		MiConnectionDescriptor createMountConnection();

		MiConnectionDescriptor createTransparentConnection();

		MiRestrictionDescriptor createRestrictionDescriptor(MiReversedForeignKeyDescriptor revForeignKeyDescriptor);

		MiWorkspaceDataRequest createRequest(MiKey workspaceName, MiIdentifier workspacePaneId,
				MiList<MiWrap<MiPaneProxy4Workspace.MiPaneRequest>> paneRequestList, MiWorkspaceRequestTree requestTree);

		MiWorkspacePaneRequestDescriptor createWorkspacePaneDescriptor(MiIdentifier wsPaneId, MiContainerPaneName paneName, MiIdentifier containerId,
				MiWrap<MiPaneProxy4Workspace.MiPaneDescriptor> paneDescriptor, MiConnectionDescriptor connectionDescriptor,
				MiWrap<MiPaneProxy4Workspace.MiDataPartitionList> dataPartitions, MiExpression<McBooleanDataValue> pruningExpression);

		MiWorkspacePaneRequestDescriptor createReuseWorkspacePaneDescriptor(MiIdentifier wsPaneId, MiContainerPaneName paneName, MiIdentifier containerId,
				MiWrap<MiPaneProxy4Workspace.MiPaneDescriptor> paneDescriptor, MiConnectionDescriptor connectionDescriptor,
				MiWrap<MiPaneProxy4Workspace.MiDataPartitionList> dataPartitions, MiExpression<McBooleanDataValue> hideExpression);

		MiRequestProperties createRequestProperties(MiWrap<MiPaneProxy4Workspace.MiPaneRequest> wrappedRequest);
	}
}
