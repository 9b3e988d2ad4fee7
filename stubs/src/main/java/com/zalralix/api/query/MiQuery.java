// Stand-in for the platform's restriction query of a pane.
package com.zalralix.api.query;

import java.io.Serializable;

public interface MiQuery extends Serializable {
}
