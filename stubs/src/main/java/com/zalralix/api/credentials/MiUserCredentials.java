// Stand-in for the platform's user credentials.
package com.zalralix.api.credentials;

import java.io.Serializable;

public interface MiUserCredentials extends Serializable {

	String getUserName();

	String getPassword();
}
