// Stand-in for the platform's field descriptor: name and data type.
package com.zalralix.api.field;

import com.zalralix.api.data.type.MiDataType;
import com.zalralix.util.MiKey;

public record McFieldDescriptor(MiKey fieldName, MiDataType dataType) implements MiFieldDescriptor {
}
