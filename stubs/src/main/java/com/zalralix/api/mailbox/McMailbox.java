// Stand-in for the platform's mailbox: messages kept in memory per user.
package com.zalralix.api.mailbox;

import com.zalralix.api.security.McZalralixUserPrincipal;
import com.zalralix.util.McOpt;
import com.zalralix.util.MiOpt;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class McMailbox {

	public enum Action {
		KEEP
	}

	private static final Map<String, McMailbox> MAILBOXES = new ConcurrentHashMap<>();

	private final Set<MiMessage> messages = new LinkedHashSet<>();

	private McMailbox() {}

	public static MiMailboxScope forUser(McZalralixUserPrincipal user) {
		final McMailbox mailbox = MAILBOXES.computeIfAbsent(user.getUserName(), name -> new McMailbox());
		return new MiMailboxScope() {

			@Override
			public MiOpt<McMailbox> getMailbox() {
				return McOpt.opt(mailbox);
			}

			@Override
			public void close() {}
		};
	}

	public synchronized MiList<MiMessage> getAllMessages(Action action) {
		final MiList<MiMessage> all = McTypeSafe.createArrayList();
		all.addAll(messages);
		return all;
	}

	public synchronized void removeMessage(MiMessage message) {
		messages.remove(message);
	}

	public synchronized void addMessages(Iterable<MiMessage> newMessages) {
		newMessages.forEach(messages::add);
	}

	@Override
	public synchronized String toString() {
		return "McMailbox" + messages;
	}
}
