// Stand-in for the platform's reconnect credentials: the server's answer when a session switches user.
package com.zalralix.api.credentials;

public final class McReconnectCredentials implements MiReconnectCredentials {

	private static final long serialVersionUID = 1L;

	private final String userName;

	public McReconnectCredentials(String userName) {
		this.userName = userName;
	}

	@Override
	public String getUserName() {
		return userName;
	}

	/** None: the server that granted the reconnect accepts these once, without a password. */
	@Override
	public String getPassword() {
		return null;
	}

	@Override
	public String toString() {
		return "reconnect credentials of " + userName;
	}
}
