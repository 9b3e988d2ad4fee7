// Stand-in for the platform's user-facing message.
package com.zalralix.api.messages;

import java.io.Serializable;

public interface MiMsg extends Serializable {
}
