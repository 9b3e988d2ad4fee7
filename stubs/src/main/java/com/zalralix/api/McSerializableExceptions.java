// Stand-in for the platform's helper that makes exceptions safe to send over the network.
package com.zalralix.api;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public final class McSerializableExceptions {

	private McSerializableExceptions() {}

	public static Exception castSafeException(Exception e) {
		try (ObjectOutputStream out = new ObjectOutputStream(OutputStream.nullOutputStream())) {
			out.writeObject(e);
			return e;
		} catch (IOException notSerializable) {
			final Exception safe = new Exception(e.getMessage());
			safe.setStackTrace(e.getStackTrace());
			return safe;
		}
	}
}
