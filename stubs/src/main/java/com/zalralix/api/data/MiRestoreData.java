// Stand-in for the platform's data restoring a pane's view.
package com.zalralix.api.data;

import java.io.Serializable;

public interface MiRestoreData extends Serializable {
}
