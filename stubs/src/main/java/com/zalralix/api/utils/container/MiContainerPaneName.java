// Stand-in for the platform's name of a pane in a container.
package com.zalralix.api.utils.container;

import java.io.Serializable;

public interface MiContainerPaneName extends Serializable {

	boolean isDefined();

	MiContainerName getContainerName();

	String asString();
}
