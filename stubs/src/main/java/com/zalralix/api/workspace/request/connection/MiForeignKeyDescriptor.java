// Stand-in for the platform's foreign key descriptor.
package com.zalralix.api.workspace.request.connection;

import com.zalralix.api.utils.container.MiContainerPaneName;
import com.zalralix.util.MiKey;

import java.io.Serializable;

public interface MiForeignKeyDescriptor extends Serializable {

	MiContainerPaneName getSearchContainerPaneName();

	MiKey getName();

	MiContainerPaneName getHostContainerPaneName();

	interface MiFieldMap {
	}
}
