// Stand-in for the platform's container specification.
package com.zalralix.api.container;

import com.zalralix.util.McFileResource;

import java.io.Serializable;

public interface MiContainerSpec extends Serializable {

	McFileResource getResource();
}
