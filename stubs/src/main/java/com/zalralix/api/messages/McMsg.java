// Stand-in for the platform's user-facing message: a text.
package com.zalralix.api.messages;

public record McMsg(String text) implements MiMsg {

	public static MiMsg msg(String text) {
		return new McMsg(text);
	}

	@Override
	public String toString() {
		return text;
	}
}
