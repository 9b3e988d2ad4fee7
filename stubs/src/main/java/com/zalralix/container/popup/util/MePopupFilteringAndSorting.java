// Stand-in for the platform's builder of a popup's value table.
package com.zalralix.container.popup.util;

import com.zalralix.api.data.datavalue.McPopupDataValue;
import com.zalralix.api.workspace.request.connection.MiForeignKeyDescriptor;
import com.zalralix.coupling.protocol.pane.MiTablePaneValue;
import com.zalralix.util.McOpt;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;

import java.io.Serializable;

public enum MePopupFilteringAndSorting {
	INSTANCE;

	public Builder givenPredefinedValuesOf(McPopupDataValue value) {
		return new Builder(value.values());
	}

	public static class Builder {

		private final MiList<MiKey> values = McTypeSafe.createArrayList();
		private MiOpt<MiForeignKeyDescriptor> fkDescriptor = McOpt.none();

		private Builder(MiList<MiKey> predefinedValues) {
			values.addAll(predefinedValues);
		}

		public MiList<MiKey> getVisiblePopupValues(McPopupDataValue value) {
			final MiList<MiKey> visible = McTypeSafe.createArrayList();
			for (MiKey key : value.values()) {
				if (!value.hiddenValues().contains(key)) {
					visible.add(key);
				}
			}
			return visible;
		}

		public Builder fkDescriptor(MiForeignKeyDescriptor fkDescriptor) {
			this.fkDescriptor = McOpt.opt(fkDescriptor);
			return this;
		}

		public Builder hiddenValuesLeftOut(McPopupDataValue value) {
			values.removeAll(value.hiddenValues());
			return this;
		}

		public MiTablePaneValue build() {
			final MiList<MiKey> rows = McTypeSafe.createArrayList();
			rows.addAll(values);
			return new McPopupTableValue(rows, fkDescriptor);
		}
	}

	private record McPopupTableValue(MiList<MiKey> rows, MiOpt<MiForeignKeyDescriptor> fkDescriptor) implements MiTablePaneValue, Serializable {
	}
}
