// Stand-in for the platform's scope giving access to a user's mailbox.
package com.zalralix.api.mailbox;

import com.zalralix.util.MiOpt;

public interface MiMailboxScope extends AutoCloseable {

	MiOpt<McMailbox> getMailbox();
}
