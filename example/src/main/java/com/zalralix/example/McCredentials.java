package com.zalralix.example;

import com.zalralix.api.credentials.MiUserCredentials;

/** The user name and password the host signs in (or switches user) with. */
final class McCredentials implements MiUserCredentials {

	private static final long serialVersionUID = 1L;

	private final String userName;
	private final String password;

	McCredentials(final String userName, final String password) {
		this.userName = userName;
		this.password = password;
	}

	@Override
	public String getUserName() {
		return userName;
	}

	@Override
	public String getPassword() {
		return password;
	}
}
