// Stand-in for the platform's navigation command: how one pane partition gets its records.
package com.zalralix.coupling.protocol.workspace.request.strategy;

import com.zalralix.api.data.collection.MiRecordValue;
import com.zalralix.api.field.MiFieldList;
import com.zalralix.api.query.MiQuery;
import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.api.workspace.MeConnectionType;
import com.zalralix.api.workspace.request.connection.MiForeignKeyDescriptor;
import com.zalralix.api.workspace.request.connection.MiRestrictionDescriptor;
import com.zalralix.api.workspace.request.strategy.MiNavigationCommand;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;
import com.zalralix.util.typesafe.MiMap;

public final class McNavigationCommand implements MiNavigationCommand {
	private static final long serialVersionUID = 1L;

	private final String kind;
	private final MeConnectionType connectionType;
	/** What the command was built from, by name, in the factory's order (values are Serializable). */
	private final MiMap<String, Object> arguments = McTypeSafe.createLinkedHashMap();

	private McNavigationCommand(String kind, MeConnectionType connectionType) {
		this.kind = kind;
		this.connectionType = connectionType;
	}

	private McNavigationCommand with(String name, Object value) {
		arguments.put(name, value);
		return this;
	}

	public static MiNavigationCommand createCommandGetInitializedRecord(MiContainerPaneName paneName, MeConnectionType type) {
		return new McNavigationCommand("GetInitializedRecord", type).with("pane", paneName);
	}

	public static MiNavigationCommand createCommandGetBoundRecord(MiContainerPaneName paneName, MiForeignKeyDescriptor fk) {
		return new McNavigationCommand("GetBoundRecord", MeConnectionType.BIND).with("pane", paneName).with("foreign key", fk);
	}

	public static MiNavigationCommand createCommandReuseRecordSet(MiOpt<MiRecordValue> currentRecord, MiOpt<MiForeignKeyDescriptor> fk,
			MeConnectionType type) {
		return new McNavigationCommand("ReuseRecordSet", type).with("current record", currentRecord).with("foreign key", fk);
	}

	public static MiNavigationCommand createCommandGetNoRecord(MeConnectionType type) {
		return new McNavigationCommand("GetNoRecord", type);
	}

	public static MiNavigationCommand createCommandGetAnyRecord(MiContainerPaneName paneName, MeConnectionType type) {
		return new McNavigationCommand("GetAnyRecord", type).with("pane", paneName);
	}

	public static MiNavigationCommand createCommandGetAllRecords(MiContainerPaneName paneName, MiList<MiKey> fieldNames, MiQuery restrictions,
			MeConnectionType type) {
		return new McNavigationCommand("GetAllRecords", type).with("pane", paneName).with("fields", fieldNames)
				.with("restrictions", restrictions);
	}

	public static MiNavigationCommand createCommandRefreshRecord(MiContainerPaneName paneName, MiList<MiKey> fieldNames, MiQuery restrictions,
			int addedRecordRowIndex, MiRecordValue specificRecord, int specificRecordCurrentRowIndex, MiFieldList keyFields, MeConnectionType type) {
		return new McNavigationCommand("RefreshRecord", type).with("pane", paneName).with("fields", fieldNames)
				.with("restrictions", restrictions).with("added row", addedRecordRowIndex).with("record", specificRecord)
				.with("current row", specificRecordCurrentRowIndex).with("key fields", keyFields);
	}

	public static MiNavigationCommand createCommandGetForeignKeyRecordSet(MiContainerPaneName paneName, MiList<MiKey> fieldNames,
			MiQuery restrictions, MiForeignKeyDescriptor fk, MiOpt<MiRecordValue> currentRecord, MeConnectionType type) {
		return new McNavigationCommand("GetForeignKeyRecordSet", type).with("pane", paneName).with("fields", fieldNames)
				.with("restrictions", restrictions).with("foreign key", fk).with("current record", currentRecord);
	}

	public static MiNavigationCommand createCommandGetWithRecord(MiContainerPaneName paneName) {
		return new McNavigationCommand("GetWithRecord", MeConnectionType.WITH).with("pane", paneName);
	}

	public static MiNavigationCommand createCommandGetWithRecord(MiContainerPaneName paneName, MiQuery restrictions, MiList<MiKey> fieldNames) {
		return new McNavigationCommand("GetWithRecord", MeConnectionType.WITH).with("pane", paneName)
				.with("restrictions", restrictions).with("fields", fieldNames);
	}

	public static MiNavigationCommand createCommandGetRecordSet(MiContainerPaneName paneName, MiList<MiKey> fieldNames,
			MiRestrictionDescriptor restriction, MiQuery restrictions, MeConnectionType type) {
		return new McNavigationCommand("GetRecordSet", type).with("pane", paneName).with("fields", fieldNames)
				.with("restriction", restriction).with("restrictions", restrictions);
	}

	public static MiNavigationCommand createCommandRefreshRecordOfRecordSet(MiContainerPaneName paneName, MiList<MiKey> fieldNames,
			MiRestrictionDescriptor restriction, MiQuery restrictions, int addedRecordRowIndex, MiRecordValue specificRecord,
			int specificRecordCurrentRowIndex, MiFieldList keyFields, MeConnectionType type) {
		return new McNavigationCommand("RefreshRecordOfRecordSet", type).with("pane", paneName).with("fields", fieldNames)
				.with("restriction", restriction).with("restrictions", restrictions).with("added row", addedRecordRowIndex)
				.with("record", specificRecord).with("current row", specificRecordCurrentRowIndex).with("key fields", keyFields);
	}

	private static Object show(Object value) {
		if(value instanceof MiOpt<?> opt)
			return opt.isDefined() ? show(opt.get()) : "none";
		if(value instanceof MiContainerPaneName pane)
			return pane.asString();
		if(value instanceof MiForeignKeyDescriptor fk)
			return fk.getName();
		return value;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(kind).append('(').append(connectionType);
		arguments.forEach((name, value) -> sb.append(", ").append(name).append('=').append(show(value)));
		return sb.append(')').toString();
	}
}
