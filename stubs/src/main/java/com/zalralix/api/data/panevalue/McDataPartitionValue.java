// Stand-in for the platform's data partition value holding a table.
package com.zalralix.api.data.panevalue;

import com.zalralix.coupling.protocol.pane.MiTablePaneValue;

public record McDataPartitionValue(MiTablePaneValue value) implements MiDataPartitionValue {
}
