/*
 * Shared fixtures for the proxy tests: one pane name, field list, parameter set and identifier,
 * plus a workspace factory and a pane request factory taken from one workspace proxy created when
 * the class loads. Small enums and records implement several request-side interfaces with fixed
 * answers, so tests can pass them anywhere those interfaces are needed and compare results by
 * equality. The helper methods build keys, identifiers, lists, ordered rule sets, empty file
 * resources, layouts, and a cache that records the key of every resource it is given.
 */
package com.zalralix.server.proxy;

import com.zalralix.api.cache.MiResourceCache;
import com.zalralix.api.container.*;
import com.zalralix.api.data.MiRestoreData;
import com.zalralix.api.data.collection.MiRecordValue;
import com.zalralix.api.data.datavalue.McBooleanDataValue;
import com.zalralix.api.dialog.*;
import com.zalralix.api.field.MiFieldList;
import com.zalralix.api.pane.response.MiPaneSpecResponse;
import com.zalralix.api.query.MiQuery;
import com.zalralix.api.restrictions.MiRestriction;
import com.zalralix.api.utils.container.*;
import com.zalralix.api.workspace.request.connection.*;
import com.zalralix.api.workspace.request.strategy.MiFocusStrategy;
import com.zalralix.api.workspace.response.*;
import com.zalralix.client.main.proxy.McMainProxyFactory;
import com.zalralix.client.pane.proxy.MiPaneProxy4Model.MiRequestFactory;
import com.zalralix.client.workspace.proxy.MiWorkspaceProxy4Model;
import com.zalralix.expression.MiExpression;
import com.zalralix.requestrunner.request.*;
import com.zalralix.requestrunner.request.MiDataFetchCommandDescriptor.*;
import com.zalralix.util.*;
import com.zalralix.util.typesafe.*;

import java.lang.reflect.Proxy;
import java.util.*;

public final class McTestValues {

	public static final MiContainerPaneName PANE = McContainerPaneName.create("c", "p");
	public static final MiFieldList FIELDS = new McFields(list(key("f")));
	public static final MiParameters P = McParameters.create();
	public static final MiIdentifier I = id("r");
	/**
	 * Static fields initialize in textual order, so this must stay above WS and RF. Both read it,
	 * and if it came later they would call methods on null during class loading. Because of this,
	 * WS and RF come from the same workspace proxy.
	 */
	private static final MiWorkspaceProxy4Model workspace = McMainProxyFactory.getMainProxyFactory().getWorkspaceProxyFactory().createWorkspaceProxy()
			.getWorkspaceProxy4Model().unwrap();
	public static final MiWorkspaceProxy4Model.MiFactory WS = workspace.getFactory();
	public static final MiRequestFactory RF = workspace.getPaneProxy4Model().unwrap().getRequestFactory();

	/** R restriction, V record value, D restore data, Q query, F focus strategy, X pruning expression. */
	public enum McValue implements MiRestriction, MiRecordValue, MiRestoreData, MiQuery, MiFocusStrategy, MiExpression<McBooleanDataValue> {
		/**
		 * The enum compiles with no bodies, so none of these interfaces leaves an abstract method
		 * to implement. Each constant is therefore a plain marker that tests compare by identity,
		 * for example the R returned by McCommand.getInputRestriction.
		 */
		R, V, D, Q, F, X
	}

	/**
	 * One constant serves as both a forward and a reversed foreign key: name "fk", search pane
	 * s/p, host pane h/p.
	 */
	public enum McForeignKey implements MiForeignKeyDescriptor, MiReversedForeignKeyDescriptor {
		FK;
		public MiKey getName() { return key("fk"); }
		public MiContainerPaneName getSearchContainerPaneName() { return McContainerPaneName.create("s", "p"); }
		public MiContainerPaneName getHostContainerPaneName() { return McContainerPaneName.create("h", "p"); }
	}

	/**
	 * Record equality compares the field-name lists, so two McFields built from equal lists are
	 * equal in assertions.
	 */
	record McFields(MiList<MiKey> getFieldNames) implements MiFieldList {
		public String toString() { return "K" + getFieldNames; }
	}

	/** Fetch contexts (flag: initialize before create, specific record) and a provider (optimized: CUSTOM_DATA, reuse: REUSE_EXISTING_DATA). */
	public record McCommand(MeCommandCategory getCommandCategory, boolean flag) implements MiCardContext, MiTableContext, MiPrimaryKeyQueryContext,
			MiForeignKeyQueryContext, MiReuseExistingDataContext, MiDataProvider {
		/**
		 * Sets flag to false, so the command has no specific record and isInitializeBeforeCreate
		 * is false.
		 */
		public McCommand(MeCommandCategory category) { this(category, false); }
		public MiContainerPaneName getPaneName() { return PANE; }
		public boolean isInitializeBeforeCreate() { return flag; }
		public MiFieldList getFieldList() { return FIELDS; }
		/**
		 * The specific record exists only when flag is true; it is then the same opt(V) as the
		 * current record, otherwise none.
		 */
		public MiOpt<MiRecordValue> getSpecificRecordValue() { return flag ? getCurrentRecord() : McOpt.none(); }
		/**
		 * Fixed, distinct row indexes (1 and 2), so a test can tell which index a request took.
		 */
		public int getAddedRecordRowIndex() { return 1; }
		public int getSpecificRecordCurrentRowIndex() { return 2; }
		public MiForeignKeyDescriptor getForeignKeyDescriptor() { return McForeignKey.FK; }
		public MiOpt<MiRecordValue> getCurrentRecord() { return McOpt.opt(McValue.V); }
		public MiOpt<MiRecordValue> getCurrentRecordValue() { return getCurrentRecord(); }
		/**
		 * Keeps this command's category and stores init as flag, building a new record on every
		 * call. For example, TABLE_DATA asked with init=true yields an instance equal to new
		 * McCommand(TABLE_DATA, true), but not the same instance.
		 */
		public MiDataFetchCommandDescriptor getDataFetchCommandDescriptor(MiFieldList f, boolean init) { return new McCommand(getCommandCategory, init); }
		/**
		 * Ignores the field list and the variant: the optimized descriptor is always CUSTOM_DATA,
		 * with flag taken from init.
		 */
		public MiDataFetchCommandDescriptor getOptimizedDataFetchCommandDescriptor(MiFieldList f, boolean init, MeDataFetchOptimizationVariant v) { return new McCommand(MeCommandCategory.CUSTOM_DATA, init); }
		/**
		 * Always a REUSE_EXISTING_DATA command with flag false, whatever field list is passed.
		 */
		public MiReuseExistingDataContext getReuseDataFetchCommandDescriptor(MiFieldList f) { return new McCommand(MeCommandCategory.REUSE_EXISTING_DATA); }
		public MiOpt<MiRestriction> getInputRestriction() { return McOpt.opt(McValue.R); }
	}

	public record McSpecResponse(MiMap<MiKey, McFileResource> getWorkspaceSpec, MiList<MiPaneSpecResponse> getPaneSpecResponses,
			MiIncludeLayouts.MiNameMap getIncludeLayoutMap) implements MiWorkspaceSpecResponse {}

	public record McPaneResponse(MiList<MiAdditionalWorkspacePaneResponse.MiPaneSpec> getPaneSpecResponses, MiIncludeLayouts.MiNameMap getIncludeLayoutMap)
			implements MiAdditionalWorkspacePaneResponse {}

	public record McPaneSpec(MiContainerSpec getSpec, Iterable<Map.Entry<MiLayoutName, MiDialogLayout>> getLayouts) implements MiPaneSpecResponse {
		public McPaneSpec(String c) {
			// Builds a spec from one name. The container spec yields resource c + ".mccl", and the
			// single layout maps layout name c to a layout yielding c + ".mcdl". For "orders" that
			// gives "orders.mccl" and layout "orders" → "orders.mcdl".
			this(() -> resource(c + ".mccl"), Map.<MiLayoutName, MiDialogLayout>of(new McLayoutName(key(c)), layout(c)).entrySet());
		}
	}

	private McTestValues() {}

	public static MiKey key(String s) { return McKey.key(s); }

	public static MiIdentifier id(String s) { return McIdentifier.create(s); }

	@SafeVarargs
	public static <T> MiList<T> list(T... values) { return McTypeSafe.convertList(List.of(values)); }

	/**
	 * A linked hash set keeps the first-seen order of the names and drops repeated keys.
	 */
	public static MiSet<MiKey> rules(String... names) { return McTypeSafe.createLinkedHashSet(Arrays.stream(names).map(McKey::key).toList()); }

	/**
	 * The key is built from the given string and the contents are zero bytes long, so only the key
	 * matters in comparisons.
	 */
	public static McFileResource resource(String key) { return new McFileResource(key(key), new byte[0], "test"); }

	/**
	 * A dynamic proxy in which every interface method, whatever its name, appends the key of its
	 * first argument to stored and returns that argument. A call therefore needs an McFileResource
	 * as first argument. toString, hashCode and equals on the proxy also reach this handler, and
	 * toString and hashCode pass no arguments.
	 */
	public static MiResourceCache recordingCache(List<String> stored) {
		return (MiResourceCache)Proxy.newProxyInstance(MiResourceCache.class.getClassLoader(), new Class<?>[] { MiResourceCache.class }, (p, m, a) -> {
			stored.add(((McFileResource)a[0]).getKey().asString());
			return a[0];
		});
	}

	/**
	 * The layout yields a fresh resource keyed name + ".mcdl" each time it is asked.
	 */
	public static MiDialogLayout layout(String name) { return () -> resource(name + ".mcdl"); }
}
