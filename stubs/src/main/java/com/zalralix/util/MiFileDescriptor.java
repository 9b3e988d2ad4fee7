// Stand-in for the platform's file descriptor (name and type of a resource).
package com.zalralix.util;

public interface MiFileDescriptor {
	MiOpt<McFileResource.MeType> getType();

	MiKey getKey();

	MiKey getName();

	MiKey asNamespacedFilename();

	String asFilename();
}
