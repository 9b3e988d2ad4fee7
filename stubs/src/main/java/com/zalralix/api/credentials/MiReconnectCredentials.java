// Stand-in for the platform's credentials handed out by a reconnect.
package com.zalralix.api.credentials;

public interface MiReconnectCredentials extends MiUserCredentials {
}
