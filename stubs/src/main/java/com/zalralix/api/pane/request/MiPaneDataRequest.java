// Stand-in for the platform's data request of a pane.
package com.zalralix.api.pane.request;

import java.io.Serializable;

public interface MiPaneDataRequest extends Serializable {
}
