/*
 * Checks McDataPartitionsDescriptor: the last partition marked primary wins, partitions keep their
 * insertion order, and each read of a command descriptor asks the provider again.
 */
package com.zalralix.server.proxy.pane.local.request;

import static com.zalralix.requestrunner.request.MiDataFetchCommandDescriptor.MeCommandCategory.*;
import static com.zalralix.server.proxy.McTestValues.*;
import static com.zalralix.util.McOpt.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zalralix.requestrunner.request.MeDataFetchOptimizationVariant;

import java.util.*;

import org.junit.jupiter.api.Test;

class McDataPartitionsDescriptorTest {

	@Test
	void orderLastMarkedPrimaryAndProviderAskedOnRead() {
		var partitions = new McDataPartitionsDescriptor();
		List<Object> seen = new ArrayList<>();
		for(String id : List.of("a", "b", "c", "d")) {
			// The last argument is true only for b and c. After each add the primary is none, b,
			// c, c, so a later mark replaces an earlier one and an unmarked add leaves it
			// unchanged.
			partitions.addDataPartition(id(id), new McCommand(TABLE_DATA), FIELDS, none(), true, MeDataFetchOptimizationVariant.NONE, List.of(), "bc".contains(id));
			seen.add(partitions.getPrimaryDataPartitionId());
		}
		partitions.getWrappedForWorkspace().unwrap().partitions().forEach(p -> seen.add(p.getId()));
		var a = partitions.partitions().iterator().next();
		// For partition a, both derived descriptors carry flag true, which McCommand sets only
		// from the init argument it receives. The previous restriction is the provider's input
		// restriction R.
		seen.addAll(List.of(a.getCommandDescriptor(), a.getOptimizedCommandDescriptor(), a.getPreviousRestriction()));
		assertEquals(List.of(none(), opt(id("b")), opt(id("c")), opt(id("c")), id("a"), id("b"), id("c"), id("d"), new McCommand(TABLE_DATA, true),
				new McCommand(CUSTOM_DATA, true), opt(McValue.R)), seen);
		// Each read builds a new descriptor from the provider, so two reads are equal but never
		// the same instance.
		assertNotSame(a.getCommandDescriptor(), a.getCommandDescriptor());
	}
}
