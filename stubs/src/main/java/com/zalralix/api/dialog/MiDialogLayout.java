// Stand-in for the platform's dialog layout.
package com.zalralix.api.dialog;

import com.zalralix.util.McFileResource;

import java.io.Serializable;

public interface MiDialogLayout extends Serializable {

	McFileResource get();
}
