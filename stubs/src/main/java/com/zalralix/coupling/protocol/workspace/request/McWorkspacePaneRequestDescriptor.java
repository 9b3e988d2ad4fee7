// Stand-in for the platform's description of one pane in a workspace data request.
package com.zalralix.coupling.protocol.workspace.request;

import com.zalralix.api.data.MiRestoreData;
import com.zalralix.api.data.datavalue.McBooleanDataValue;
import com.zalralix.api.field.MiFieldList;
import com.zalralix.api.restrictions.MiRestriction;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.api.workspace.request.MiWorkspacePaneRequestDescriptor;
import com.zalralix.api.workspace.request.strategy.MiNavigationStrategy;
import com.zalralix.expression.MiExpression;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;
import com.zalralix.util.typesafe.MiSet;

import java.io.Serializable;

public class McWorkspacePaneRequestDescriptor implements MiWorkspacePaneRequestDescriptor {
	private static final long serialVersionUID = 1L;

	private final MiIdentifier wsPaneId;
	private final MiContainerPaneName paneName;
	private final MiIdentifier containerId;
	private final MiOpt<MiIdentifier> primaryDataPartitionId;
	private final MiFieldList keyFields;
	private final MiSet<MiKey> loginRules;
	private final boolean readImpliesSideEffects;
	private final MiExpression<McBooleanDataValue> pruningExpression;
	private final MiList<McDataPartition> partitions = McTypeSafe.createArrayList();

	public McWorkspacePaneRequestDescriptor(MiIdentifier wsPaneId, MiContainerPaneName paneName, MiIdentifier containerId,
			MiOpt<MiIdentifier> primaryDataPartitionId, MiFieldList keyFields, MiSet<MiKey> loginRules, boolean readImpliesSideEffects,
			MiExpression<McBooleanDataValue> pruningExpression) {
		this.wsPaneId = wsPaneId;
		this.paneName = paneName;
		this.containerId = containerId;
		this.primaryDataPartitionId = primaryDataPartitionId;
		this.keyFields = keyFields;
		this.loginRules = loginRules;
		this.readImpliesSideEffects = readImpliesSideEffects;
		this.pruningExpression = pruningExpression;
	}

	public void addDataPartitionDescriptor(McDataPartition partition) {
		partitions.add(partition);
	}

	@Override
	public MiSet<MiKey> getLoginRules() {
		return loginRules;
	}

	@Override
	public String toString() {
		return "pane " + paneName.asString() + " (ws pane " + wsPaneId + ", container " + containerId + ", primary partition "
				+ primaryDataPartitionId + ", key fields " + keyFields + ", rules " + loginRules + ", read side effects " + readImpliesSideEffects
				+ ", pruning " + pruningExpression + ") partitions " + partitions;
	}

	public static class McDataPartition implements Serializable {
		private static final long serialVersionUID = 1L;

		private final MiIdentifier id;
		private final MiNavigationStrategy navigationStrategy;
		private final MiOpt<MiRestriction> previousRestriction;
		private final MiOpt<MiRestoreData> readRestoreData;

		public McDataPartition(MiIdentifier id, MiNavigationStrategy navigationStrategy, MiOpt<MiRestriction> previousRestriction,
				MiOpt<MiRestoreData> readRestoreData) {
			this.id = id;
			this.navigationStrategy = navigationStrategy;
			this.previousRestriction = previousRestriction;
			this.readRestoreData = readRestoreData;
		}

		@Override
		public String toString() {
			return "partition " + id + ": " + navigationStrategy + ", previous restriction " + previousRestriction + ", restore data "
					+ readRestoreData;
		}
	}
}
