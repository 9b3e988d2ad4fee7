// Stand-in for the platform's descriptor of a pane in a workspace data request.
package com.zalralix.api.workspace.request;

import com.zalralix.util.MiKey;
import com.zalralix.util.typesafe.MiSet;

import java.io.Serializable;

public interface MiWorkspacePaneRequestDescriptor extends Serializable {

	MiSet<MiKey> getLoginRules();
}
