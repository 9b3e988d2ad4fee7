// Stand-in for the platform's mailbox message: a text.
package com.zalralix.api.mailbox;

public record McMessage(String text) implements MiMessage {

	@Override
	public String toString() {
		return text;
	}
}
