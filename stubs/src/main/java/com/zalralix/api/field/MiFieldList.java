// Stand-in for the platform's list of fields.
package com.zalralix.api.field;

import com.zalralix.util.MiKey;
import com.zalralix.util.typesafe.MiList;

import java.io.Serializable;

public interface MiFieldList extends Serializable {

	MiList<MiKey> getFieldNames();
}
