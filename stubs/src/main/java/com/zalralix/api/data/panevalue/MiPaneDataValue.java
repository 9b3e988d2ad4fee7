// Stand-in for the platform's value of a pane.
package com.zalralix.api.data.panevalue;

public interface MiPaneDataValue {
}
