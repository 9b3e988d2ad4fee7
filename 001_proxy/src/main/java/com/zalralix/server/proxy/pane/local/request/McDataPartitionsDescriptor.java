/*
 * Collects the data partitions of a pane and marks which one is primary, so the collection can
 * serve both the workspace and the model. Each call to addDataPartition builds an anonymous
 * partition that keeps its arguments and appends it to an ordered list. The partition's
 * command-descriptor getters ask the data provider afresh on each call instead of storing a
 * result. The list and the primary id are the only shared state, and only addDataPartition changes
 * them.
 */
package com.zalralix.server.proxy.pane.local.request;

import com.zalralix.api.data.MiRestoreData;
import com.zalralix.api.field.MiFieldList;
import com.zalralix.api.restrictions.MiRestriction;
import com.zalralix.api.workspace.request.strategy.MiFocusStrategy;
import com.zalralix.client.pane.proxy.MiPaneProxy4Model;
import com.zalralix.client.pane.proxy.MiPaneProxy4Workspace;
import com.zalralix.requestrunner.request.MeDataFetchOptimizationVariant;
import com.zalralix.requestrunner.request.MiDataFetchCommandDescriptor;
import com.zalralix.requestrunner.request.MiDataProvider;
import com.zalralix.util.McOpt;
import com.zalralix.util.McWrap;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.MiOpt;
import com.zalralix.util.MiWrap;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;

import java.util.Collection;

public class McDataPartitionsDescriptor implements MiPaneProxy4Workspace.MiDataPartitionList, MiPaneProxy4Model.MiDataPartitions {

	/**
	 * Starts as none and is set only when a partition is added with isPrimaryDataPartition true.
	 */
	private MiOpt<MiIdentifier> primaryId;
	/**
	 * Partitions stay in the order they were added; ids are not checked for duplicates.
	 */
	private final MiList<MiPaneProxy4Workspace.MiDataPartition> partitions = McTypeSafe.createArrayList();

	public McDataPartitionsDescriptor() {
		this.primaryId = McOpt.none();
	}

	@Override
	public MiOpt<MiIdentifier> getPrimaryDataPartitionId() {
		return this.primaryId;
	}

	@Override
	public Iterable<MiPaneProxy4Workspace.MiDataPartition> partitions() {
		return this.partitions;
	}

	public void addDataPartition(final MiIdentifier id, final MiDataProvider dataProvider, final MiFieldList fieldList, final MiOpt<MiRestoreData> readRestoreData,
			final boolean toBeInititializedBeforeCreate, final MeDataFetchOptimizationVariant optimizationVariant, final Collection<MiFocusStrategy> focusStrategies,
			final boolean isPrimaryDataPartition) {
		// The partition captures the method's arguments, and each descriptor getter calls the data
		// provider at call time, so it reflects the provider's state at that moment.
		final MiPaneProxy4Workspace.MiDataPartition dataPartition = new MiPaneProxy4Workspace.MiDataPartition() {

			@Override
			public MiDataFetchCommandDescriptor getCommandDescriptor() {
				return dataProvider.getDataFetchCommandDescriptor(fieldList, toBeInititializedBeforeCreate);
			}

			@Override
			public MiIdentifier getId() {
				return id;
			}

			@Override
			public Collection<MiFocusStrategy> getFocusStrategies() {
				return focusStrategies;
			}

			@Override
			public MiDataFetchCommandDescriptor getOptimizedCommandDescriptor() {
				return dataProvider.getOptimizedDataFetchCommandDescriptor(fieldList, toBeInititializedBeforeCreate, optimizationVariant);
			}

			@Override
			public MiDataFetchCommandDescriptor.MiReuseExistingDataContext getReuseCommandDescriptor() {
				return dataProvider.getReuseDataFetchCommandDescriptor(fieldList);
			}

			@Override
			public MiOpt<MiRestriction> getPreviousRestriction() {
				// The previous restriction comes from the provider's input restriction, not from
				// any argument of addDataPartition.
				return dataProvider.getInputRestriction();
			}

			@Override
			public MiOpt<MiRestoreData> getReadRestoreData() {
				return readRestoreData;
			}

		};
		this.partitions.add(dataPartition);
		// If several partitions are flagged primary, the last one added wins, while a non-primary
		// add leaves an earlier primary id unchanged.
		if (isPrimaryDataPartition) {
			this.primaryId = McOpt.opt(id);
		}
	}

	/**
	 * Passes this descriptor itself, not a copy of its list, into the McWrap.
	 */
	public MiWrap<MiPaneProxy4Workspace.MiDataPartitionList> getWrappedForWorkspace() {
		return new McWrap<MiPaneProxy4Workspace.MiDataPartitionList>(this);
	}

}
