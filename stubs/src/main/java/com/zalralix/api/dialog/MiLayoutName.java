// Stand-in for the platform's dialog layout name.
package com.zalralix.api.dialog;

import java.io.Serializable;

public interface MiLayoutName extends Serializable {

	boolean isDefined();
}
