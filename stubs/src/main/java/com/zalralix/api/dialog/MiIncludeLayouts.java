// Stand-in for the platform's shared (included) dialog layouts.
package com.zalralix.api.dialog;

import java.io.Serializable;
import java.util.Collection;

public interface MiIncludeLayouts {

	interface MiNameMap extends Serializable {

		Collection<MiDialogLayout> getAllValues();
	}
}
