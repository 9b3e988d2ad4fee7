// Stand-in for the platform's record selection of a pane.
package com.zalralix.api.restrictions;

import java.io.Serializable;

public interface MiRestriction extends Serializable {
}
