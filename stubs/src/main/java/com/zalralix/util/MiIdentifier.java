// Stand-in for the platform's opaque identifier.
package com.zalralix.util;

import java.io.Serializable;

public interface MiIdentifier extends Serializable {
}
