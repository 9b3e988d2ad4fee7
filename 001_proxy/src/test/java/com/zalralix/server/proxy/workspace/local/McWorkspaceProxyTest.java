/*
 * Checks how the factory methods on WS and RF build workspace data requests, pane spec requests,
 * workspace pane descriptors with their full and optimized navigation strategies, and request
 * properties. The results are compared through their string forms, so the expected strings also
 * fix how each field renders. describe builds one descriptor per call from a connection kind, a
 * query and command categories. The two parameterized tests feed it tables of kinds and categories
 * and expect either a strategy text or an McError whose message contains a given fragment.
 */
package com.zalralix.server.proxy.workspace.local;

import static com.zalralix.api.pane.request.MeRequestType.*;
import static com.zalralix.requestrunner.request.MiDataFetchCommandDescriptor.MeCommandCategory.*;
import static com.zalralix.server.proxy.McTestValues.*;
import static com.zalralix.server.proxy.McTestValues.McForeignKey.FK;
import static com.zalralix.server.proxy.McTestValues.McValue.*;
import static com.zalralix.util.McOpt.*;
import static jaxb.mwsl.structure.XeComponentType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zalralix.api.dialog.McLayoutName;
import com.zalralix.api.report.MeReportOutputType;
import com.zalralix.coupling.protocol.pane.request.McMultiPaneDataRequest;
import com.zalralix.coupling.protocol.workspace.request.McWorkspaceDataRequest;
import com.zalralix.requestrunner.request.MeDataFetchOptimizationVariant;
import com.zalralix.requestrunner.request.MiDataFetchCommandDescriptor.MeCommandCategory;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.eclipse.McPluginId;
import com.zalralix.util.errorhandling.McError;

import java.util.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class McWorkspaceProxyTest {

	/**
	 * Workspace pane id used by every descriptor and request in this class; it renders as w, as in
	 * "ws pane=w".
	 */
	private static final MiIdentifier W = id("w");

	/** One partition per category, the first primary; the pane has login rule "tree". */
	private static String describe(boolean reuse, String kind, McValue query, boolean flag, MeCommandCategory... categories) {
		var partitions = RF.createEmptyDataPartitionsDescriptor();
		for(int i = 0; i < categories.length; i++)
			partitions.addDataPartition(id("p" + i), new McCommand(categories[i]), FIELDS, opt(D), flag, MeDataFetchOptimizationVariant.NONE, List.of(F), i == 0);
		var pane = RF.createPaneDescriptor(query, FIELDS, true, rules("tree"));
		// Any kind other than MOUNT, WITH and BIND, such as RESTRICTION in the tables below, falls
		// through to a restriction connection built on FK.
		var c = switch(kind) {
		case "MOUNT" -> WS.createMountConnection();
		case "WITH" -> WS.createWithConnection();
		case "BIND" -> WS.createBindConnection(FK);
		default -> WS.createRestrictionConnection(WS.createRestrictionDescriptor(FK));
		};
		// Both factories get identical arguments, so reuse changes only which strategy the
		// descriptor builds; the string form is returned for text comparison.
		return (reuse ? WS.createReuseWorkspacePaneDescriptor(W, PANE, id("k"), pane, c, partitions.getWrappedForWorkspace(), X)
				: WS.createWorkspacePaneDescriptor(W, PANE, id("k"), pane, c, partitions.getWrappedForWorkspace(), X)).toString();
	}

	@Test
	void createRequestMapsEveryPaneRequest() {
		// Nineteen pane requests go in and eighteen workspace requests are expected back. They
		// include two move requests that differ only in their target, opt(0) and opt(-2), and the
		// same action request twice.
		var requests = list(RF.createActionRequest(PANE, I, R, key("a"), P), RF.createInitializeCardBeforeCreateRequest(PANE, I),
				RF.createCardUpdateRequest(PANE, I, V, R), RF.createCardDeleteRequest(PANE, I, R), RF.createInitializeTableBeforeCreateRequest(PANE, I, R, opt(4)),
				RF.createTableUpdateRequest(PANE, I, V, R, 2, none()), RF.createTableDeleteRequest(PANE, I, R, 3), RF.createCardTableNavigateToKeyRequest(PANE, I, V, D, 5, false),
				RF.createTableMoveRowRequest(PANE, I, R, 1, MOVE_ROW_AFTER, opt(0)), RF.createTableMoveRowRequest(PANE, I, R, 1, MOVE_ROW_AFTER, opt(-2)),
				RF.createTableIndentRowRequest(PANE, I, R, 1, opt(2)), RF.createTableOutdentRowRequest(PANE, I, R, 1, 2), RF.createNewRecordRequest(PANE, I, V, R, opt(6)),
				RF.createNewRecordRequest(PANE, I, V, R, none()), RF.createRefreshRequest(PANE, I, false, opt(R)), RF.createRefreshRequest(PANE, I, false, none()),
				RF.createActionRequest(PANE, I, R, key("a"), P), RF.createPrintThisRequest(PANE, I, R),
				RF.createRunReportRequest(PANE, I, R, key("d"), key("e"), MeReportOutputType.PDF, P));
		// The single tree node contributes the rule "tree", which shows up again in the login
		// rules below.
		var tree = list(WS.createRequestTreeNode(() -> rules("tree"), false, false));
		var request = (McWorkspaceDataRequest)WS.createRequest(key("ws"), W, requests, tree::iterator);
		String r = "restriction=R", mv = "Move(row=1, operation=MOVE_", act = ", action=a, parameters=" + P + ")";
		// The regex removes the "Mc" prefix and the shared "Request(pane=c.p, ws pane=w,
		// request=r, " part, keeping the kind as the name. For example, a Read request with
		// restriction R becomes "Read(restriction=R)". The moves show the mapping. MOVE_ROW_AFTER
		// with opt(0) stays AFTER with target 0, while opt(-2) turns into BEFORE with target 0.
		// The indent with opt(2) becomes INTO with target 2, and the outdent with 2 becomes AFTER
		// with target 2.
		assertEquals(List.of("RunAction(" + r + act, "Initialize()", "Update(" + r + ", record=V, row=none)", "Delete(" + r + ", row=none)",
				"Initialize(row=4, " + r + ")", "Update(" + r + ", record=V, row=2)", "Delete(" + r + ", row=3)", "Focus(restore data=D, row=5)",
				mv + "AFTER, target row=0, " + r + ")", mv + "BEFORE, target row=0, " + r + ")", mv + "INTO, target row=2, " + r + ")",
				mv + "AFTER, target row=2, " + r + ")", "Create(record=V, " + r + ", row=6)", "Create(record=V, " + r + ", row=none)", "Read(" + r + ")",
				"RunAction(restriction=none" + act, "Print(" + r + ")", "Report(" + r + ", document=d, report=e, output=PDF, parameters=" + P + ")"),
				((McMultiPaneDataRequest)request.getPaneDataRequest()).getRequests().stream()
						.map(q -> q.toString().replaceFirst("^Mc(\\w+)Request\\(pane=c.p, ws pane=w, request=r(, )?", "$1(")).toList());
		// Besides the tree node's rule the set holds BusinessObjects, and being a set it ignores
		// repeats.
		assertEquals(Set.of(key("BusinessObjects"), key("tree")), request.getLoginRules());
	}

	@Test
	void paneSpecRequestsOnlyForAdditionalAndSearchPanes() {
		// An additional-pane request renders with pane c.p. The foreign key search renders with
		// pane s.p and adds "search for foreign key fk" to the text.
		var add = RF.createAdditionalPaneRequest(CARD, McPluginId.create("x"), PANE, new McLayoutName(key("l")));
		var search = RF.createForeignKeyRequest(TABLE, McPluginId.create("x"), FK, new McLayoutName(key("l")), new McCommand(CUSTOM_DATA));
		assertEquals("pane spec request ws/w: c.p, layout McLayoutName[name=l], rules []", WS.createPaneSpecRequest(key("ws"), W, add).unwrap().toString());
		assertEquals("pane spec request ws/w: s.p, layout McLayoutName[name=l], rules [], search for foreign key fk",
				WS.createPaneSpecRequest(key("ws"), W, search).unwrap().toString());
		// Any other pane request, here a print request, is refused as a pane spec request with
		// McError.
		assertThrows(McError.class, () -> WS.createPaneSpecRequest(key("ws"), W, RF.createPrintThisRequest(PANE, I, R)));
		// The reverse also holds: either spec request inside a data request throws, even with an
		// empty request tree.
		for(var spec : List.of(add, search))
			assertThrows(McError.class, () -> WS.createRequest(key("ws"), W, list(spec), Collections::emptyIterator));
	}

	/** Full-refresh command (or its start), or "!" and the error, where flag drops the pane restrictions; optimized: CUSTOM_DATA; PK, FK: key queries. */
	@ParameterizedTest
	@CsvSource(delimiter = '|', value = { "MOUNT|CARD_DATA|false|GetAnyRecord(MOUNT, pane=c.p)", "MOUNT|CARD_DATA|true|GetInitializedRecord(MOUNT, pane=c.p)",
			"MOUNT|TABLE_DATA|true|GetInitializedRecord(MOUNT", "MOUNT|PK|false|GetAllRecords(MOUNT, pane=c.p, fields=[f], restrictions=Q)",
			"MOUNT|PK_SPECIFIC_RECORD|false|GetAllRecords(MOUNT", "MOUNT|PK|true|!should be defined",
			"MOUNT|PK_SPECIFIC_RECORD|true|RefreshRecord(MOUNT, pane=c.p, fields=[f], restrictions=Q, added row=1, record=V, current row=2, key fields=K[f])",
			"MOUNT|FK|false|GetForeignKeyRecordSet(MOUNT, pane=c.p, fields=[f], restrictions=Q, foreign key=fk, current record=V)",
			"WITH|CARD_DATA|false|GetWithRecord(WITH, pane=c.p)", "WITH|PK|false|GetWithRecord(WITH, pane=c.p, restrictions=Q, fields=[f])", "WITH|FK|false|!Native-bindings",
			"BIND|CARD_DATA|false|GetBoundRecord(BIND, pane=c.p, foreign key=fk)", "BIND|CARD_DATA|true|GetInitializedRecord(BIND", "BIND|TABLE_DATA|true|GetBoundRecord(BIND",
			"BIND|PK|false|!primary key", "BIND|FK|false|!ForeignKeySearches",
			"RESTRICTION|PK|false|GetRecordSet(RESTRICTION, pane=c.p, fields=[f], restriction=DESC, restrictions=Q)", "RESTRICTION|PK_SPECIFIC_RECORD|false|GetRecordSet(",
			"RESTRICTION|PK_SPECIFIC_RECORD|true|RefreshRecordOfRecordSet(RESTRICTION, pane=c.p, fields=[f], restriction=DESC, restrictions=Q, added row=1, record=V, current row=2, key fields=K[f])",
			"RESTRICTION|PK_SPECIFIC_RECORD|true|!should be defined", "RESTRICTION|REUSE_EXISTING_DATA|false|ReuseRecordSet(RESTRICTION, current record=V, foreign key=fk)",
			"RESTRICTION|CARD_DATA|false|!for Card", "RESTRICTION|TABLE_DATA|false|!for Table", "RESTRICTION|FK|false|!Not yet implemented" })
	void navigationStrategy(String kind, String category, boolean flag, String full) {
		// Table cells use the short forms PK and FK, which are expanded before valueOf. For
		// example, PK_SPECIFIC_RECORD becomes PRIMARY_KEY_QUERY_SPECIFIC_RECORD, while CARD_DATA
		// passes through unchanged.
		var c = MeCommandCategory.valueOf(category.replace("PK", "PRIMARY_KEY_QUERY").replace("FK", "FOREIGN_KEY_QUERY"));
		if(full.startsWith("!")) {
			// In error rows flag selects a null query instead of Q, and the partition flag is
			// always false. The message only has to contain the text after the "!".
			String error = assertThrows(McError.class, () -> describe(false, kind, flag ? null : Q, false, c)).getMessage();
			assertTrue(error.contains(full.substring(1)), error);
		} else {
			// The long restriction descriptor text is shortened to DESC so the table cells can
			// match it.
			String descriptor = describe(false, kind, Q, flag, c).replace("McRestrictionDescriptor[revForeignKeyDescriptor=FK]", "DESC"); // restriction descriptor
			// Every successful row, whatever its category, must also show the optimized command
			// GetNoRecord with the connection kind.
			assertTrue(descriptor.contains("strategy[full " + full) && descriptor.contains("optimized GetNoRecord(" + kind + ")"), descriptor);
		}
	}

	/** RESTRICTION builds its reuse command directly, the others resolve REUSE_EXISTING_DATA. */
	@ParameterizedTest
	@CsvSource(delimiter = '|', value = { "MOUNT|none", "WITH|none", "BIND|fk", "RESTRICTION|fk" })
	void reuseDescriptorUsesReuseCommandTwice(String kind, String fk) {
		// The same reuse command is expected as both the full and the optimized strategy. Its
		// foreign key renders as none for MOUNT and WITH and as fk for BIND and RESTRICTION.
		String reuse = "ReuseRecordSet(" + kind + ", current record=V, foreign key=" + fk + ")";
		// The whole descriptor text is compared here, so any change to field order or labels in
		// its rendering fails this test.
		assertEquals("pane c.p (ws pane w, container k, primary partition opt(p0), key fields K[f], rules [tree], read side effects true, pruning X) partitions"
				+ " [partition p0: strategy[full " + reuse + ", optimized " + reuse + ", focus [F]], previous restriction opt(R), restore data opt(D)]",
				describe(true, kind, Q, false, CARD_DATA));
	}

	@Test
	void requestProperties() {
		var refresh = WS.createRequestProperties(RF.createRefreshRequest(PANE, I, false, none()));
		var navigate = WS.createRequestProperties(RF.createCardTableNavigateToKeyRequest(PANE, I, V, D, 1, false));
		var create = WS.createRequestProperties(RF.createNewRecordRequest(PANE, I, V, R, none()));
		// Read the two lists pairwise. A refresh implies side effects only when passed true, while
		// a create implies them even with false. A navigate request counts as a refresh only with
		// true, whereas a refresh counts even with false. Only the table initialize request is an
		// initialize-row action.
		assertEquals(List.of(false, true, true, true, false, true, true, false, false, false, true), List.of(refresh.actionImpliesSideeffects(false),
				refresh.actionImpliesSideeffects(true), create.actionImpliesSideeffects(false), create.isCreateAction(), refresh.isCreateAction(),
				refresh.isRefreshAction(false), navigate.isRefreshAction(true), navigate.isRefreshAction(false), create.isRefreshAction(true),
				refresh.isInitializeRowAction(), WS.createRequestProperties(RF.createInitializeTableBeforeCreateRequest(PANE, I, R, none())).isInitializeRowAction()));
	}
}
