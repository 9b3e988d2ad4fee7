// Stand-in for the platform's record values.
package com.zalralix.api.data.collection;

import java.io.Serializable;

public interface MiRecordValue extends Serializable {
}
