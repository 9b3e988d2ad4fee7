// Stand-in for the platform's response for one data partition: its id and value.
package com.zalralix.api.pane.response;

import com.zalralix.api.data.panevalue.MiDataPartitionValue;
import com.zalralix.util.MiIdentifier;

public record McDataPartitionResponse(MiIdentifier id, MiDataPartitionValue value) implements MiDataPartitionResponse {
}
