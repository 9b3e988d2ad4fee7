// Stand-in for the platform's container name.
package com.zalralix.api.utils.container;

import com.zalralix.util.MiKey;

import java.io.Serializable;

public interface MiContainerName extends Serializable {

	MiKey getFullName(boolean flag);
}
