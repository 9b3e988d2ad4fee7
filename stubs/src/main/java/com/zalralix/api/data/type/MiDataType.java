// Stand-in for the platform's field data type.
package com.zalralix.api.data.type;

public interface MiDataType {
}
