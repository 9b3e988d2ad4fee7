// Stand-in for the platform's request for one window's workspaces.
package com.zalralix.coupling.protocol.window.request;

import java.io.Serializable;

public interface MiWindowModelRequest extends Serializable {
}
