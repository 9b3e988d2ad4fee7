// Stand-in for the platform's mailbox message.
package com.zalralix.api.mailbox;

import java.io.Serializable;

public interface MiMessage extends Serializable {
}
