// Stand-in for the platform's response for one data partition.
package com.zalralix.api.pane.response;

public interface MiDataPartitionResponse {
}
