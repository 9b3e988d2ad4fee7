// Stand-in for the platform's user principal: user name and credentials.
package com.zalralix.api.security;

import com.zalralix.api.credentials.MiUserCredentials;

public class McZalralixUserPrincipal extends McZalralixPrincipal {

	private static final long serialVersionUID = 1L;

	private final String userName;
	private final MiUserCredentials credentials;

	public McZalralixUserPrincipal(String userName, MiUserCredentials credentials) {
		this.userName = userName;
		this.credentials = credentials;
	}

	public String getUserName() {
		return userName;
	}

	public MiUserCredentials getCredentials() {
		return credentials;
	}

	@Override
	public String getName() {
		return userName;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof McZalralixUserPrincipal user && userName.equals(user.userName);
	}

	@Override
	public int hashCode() {
		return userName.hashCode();
	}

	@Override
	public String toString() {
		return "McZalralixUserPrincipal[" + userName + "]";
	}
}
