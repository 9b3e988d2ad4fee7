// Stand-in for the platform's pane specification response.
package com.zalralix.api.pane.response;

import com.zalralix.api.container.MiContainerSpec;
import com.zalralix.api.dialog.MiDialogLayout;
import com.zalralix.api.dialog.MiLayoutName;

import java.io.Serializable;
import java.util.Map;

public interface MiPaneSpecResponse extends Serializable {

	Iterable<Map.Entry<MiLayoutName, MiDialogLayout>> getLayouts();

	MiContainerSpec getSpec();
}
