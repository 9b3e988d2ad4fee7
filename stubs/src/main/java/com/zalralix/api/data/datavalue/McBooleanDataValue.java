// Stand-in for the platform's boolean data value.
package com.zalralix.api.data.datavalue;

public record McBooleanDataValue(boolean value) {
}
