// Stand-in for the platform's popup data value: its predefined values and those hidden.
package com.zalralix.api.data.datavalue;

import com.zalralix.util.MiKey;
import com.zalralix.util.typesafe.MiList;
import com.zalralix.util.typesafe.MiSet;

public record McPopupDataValue(MiList<MiKey> values, MiSet<MiKey> hiddenValues) {
}
