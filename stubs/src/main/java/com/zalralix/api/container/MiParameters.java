// Stand-in for the platform's action and report parameters.
package com.zalralix.api.container;

import java.io.Serializable;

public interface MiParameters extends Serializable {
}
