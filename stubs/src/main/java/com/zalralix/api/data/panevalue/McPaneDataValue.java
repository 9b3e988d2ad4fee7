// Stand-in for the platform's pane value holding partition responses.
package com.zalralix.api.data.panevalue;

import com.zalralix.api.pane.response.MiDataPartitionResponse;
import com.zalralix.util.typesafe.MiList;

public record McPaneDataValue(MiList<MiDataPartitionResponse> partitions) implements MiPaneDataValue {
}
