// Stand-in for the platform's row move operations.
package com.zalralix.api.pane;

public enum MeMoveOperation {
	MOVE_AFTER, MOVE_BEFORE, MOVE_INTO
}
