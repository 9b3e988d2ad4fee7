/*
 * Tests of pane-proxy behaviour. They cover building a popup list value from data providers and
 * the values that the pane request factory sets on its requests. They also check which table move
 * request types are marked as having side effects.
 */
package com.zalralix.server.proxy.pane.local;

import static com.zalralix.api.pane.request.MeRequestType.*;
import static com.zalralix.requestrunner.request.MiDataFetchCommandDescriptor.MeCommandCategory.CUSTOM_DATA;
import static com.zalralix.server.proxy.McTestValues.*;
import static com.zalralix.server.proxy.McTestValues.McValue.*;
import static com.zalralix.util.McOpt.*;
import static jaxb.mwsl.structure.XeComponentType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zalralix.api.data.datavalue.McPopupDataValue;
import com.zalralix.api.data.panevalue.*;
import com.zalralix.api.dialog.McLayoutName;
import com.zalralix.api.pane.request.MeRequestType;
import com.zalralix.api.pane.response.McDataPartitionResponse;
import com.zalralix.api.report.MeReportOutputType;
import com.zalralix.client.main.proxy.McMainProxyFactory;
import com.zalralix.requestrunner.request.MiDataProvider;
import com.zalralix.util.MiIdentifier;
import com.zalralix.util.eclipse.McPluginId;
import com.zalralix.util.errorhandling.McError;
import com.zalralix.util.typesafe.*;

import java.util.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

class McPaneProxyTest {

	@Test
	void popupListValue() {
		var proxy = McMainProxyFactory.getMainProxyFactory().getPaneProxyFactory().createPaneProxy().getPaneProxy4Model().unwrap();
		MiMap<MiIdentifier, MiDataProvider> providers = McTypeSafe.createLinkedHashMap();
		providers.put(id("1"), new McCommand(CUSTOM_DATA));
		providers.put(id("2"), new McCommand(CUSTOM_DATA));
		// every value hidden: no table at all
		assertTrue(proxy.createPopupListDataResponseValue(providers, new McPopupDataValue(list(key("a")), rules("a")), McForeignKey.FK).isNone());
		// With keys a, b and c and only b among the rules, a value exists. Each provider gets one
		// partition with the same value, in the insertion order of the linked map: id 1, then id
		// 2.
		var partitions = ((McPaneDataValue)proxy.createPopupListDataResponseValue(providers,
				new McPopupDataValue(list(key("a"), key("b"), key("c")), rules("b")), McForeignKey.FK).get()).partitions();
		var value = ((McDataPartitionResponse)partitions.get(0)).value();
		assertEquals(List.of(new McDataPartitionResponse(id("1"), value), new McDataPartitionResponse(id("2"), value)), partitions);
	}

	@Test
	void requestRules() {
		// A row number (3) makes a TABLE request; none makes a CARD request, whose getRowNumber
		// throws, as checked at the end.
		var row = RF.createNewRecordRequest(PANE, I, V, R, opt(3)).unwrap();
		var card = RF.createNewRecordRequest(PANE, I, V, R, none()).unwrap();
		// Expected values in order: initialize-before-create has row -1, indent has secondary row
		// -1, and navigate-to-key implies side effects. The report asks for login rule
		// BusinessObjects. A foreign key request with the undefined layout name takes FK's search
		// container name "s".
		assertEquals(List.of(TABLE, 3, CARD, -1, -1, true, Set.of(key("BusinessObjects")), new McLayoutName(key("s"))), List.of(row.getPaneType(),
				row.getRowNumber(), card.getPaneType(), RF.createInitializeTableBeforeCreateRequest(PANE, I, R, none()).unwrap().getRowNumber(),
				RF.createTableIndentRowRequest(PANE, I, R, 1, none()).unwrap().getSecondaryRowNumber(),
				RF.createCardTableNavigateToKeyRequest(PANE, I, V, D, 1, true).unwrap().actionImpliesSideEffects(),
				RF.createRunReportRequest(PANE, I, R, key("d"), key("r"), MeReportOutputType.PDF, P).unwrap().getLoginRules(),
				RF.createForeignKeyRequest(TABLE, McPluginId.create("x"), McForeignKey.FK, McLayoutName.undefined(), new McCommand(CUSTOM_DATA)).unwrap().getLayoutFileName()));
		assertThrows(McError.class, card::getRowNumber);
	}

	@ParameterizedTest
	@EnumSource(names = { "NAVIGATE_TO_ROW", "REFRESH", "INITIALIZE_CARD", "INITIALIZE_ROW", "DELETE_ROW" })
	void onlyReadingRequestsAreFreeOfSideEffects(MeRequestType type) {
		// Among these five types only DELETE_ROW is expected to imply side effects; the other four
		// only read.
		assertEquals(!EnumSet.of(NAVIGATE_TO_ROW, REFRESH, INITIALIZE_CARD, INITIALIZE_ROW).contains(type),
				RF.createTableMoveRowRequest(PANE, I, R, 1, type, none()).unwrap().actionImpliesSideEffects());
	}
}
