// Stand-in for the platform's kinds of connection between workspace panes.
package com.zalralix.api.workspace;

public enum MeConnectionType {
	BIND, MOUNT, WITH, RESTRICTION
}
