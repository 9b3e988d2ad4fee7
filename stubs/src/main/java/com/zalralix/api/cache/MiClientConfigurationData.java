// Stand-in for the platform's client configuration data.
package com.zalralix.api.cache;

import java.io.Serializable;

public interface MiClientConfigurationData extends Serializable {
}
