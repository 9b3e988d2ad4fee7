// Stand-in for the platform's focus strategy.
package com.zalralix.api.workspace.request.strategy;

import java.io.Serializable;

public interface MiFocusStrategy extends Serializable {
}
