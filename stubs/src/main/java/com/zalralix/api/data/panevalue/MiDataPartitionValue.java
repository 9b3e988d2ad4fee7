// Stand-in for the platform's value of a data partition.
package com.zalralix.api.data.panevalue;

public interface MiDataPartitionValue {
}
