// Stand-in for the platform's table value of a pane (popup search results).
package com.zalralix.coupling.protocol.pane;

public interface MiTablePaneValue {
}
