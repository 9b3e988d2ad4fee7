// Stand-in for the platform's environment: an immutable tree of values by dotted path.
package com.zalralix.api.environment;

import com.zalralix.util.McKey;
import com.zalralix.util.MiKey;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class McEnvironment implements MiEnvironment {

	private static final long serialVersionUID = 1L;

	public static final MiEnvironment UNDEFINED = new McEnvironment("", Map.of());

	private final String path;
	/** Every value of this subtree by its full dotted path. */
	private final Map<String, Object> values;

	private McEnvironment(String path, Map<String, Object> values) {
		this.path = path;
		this.values = values;
	}

	public static MiEnvironment create(String path, Object value) {
		return new McEnvironment("", Map.of(path, value));
	}

	public static MiEnvironment combine(MiEnvironment server, MiEnvironment client) {
		final McEnvironment base = (McEnvironment) server;
		final Map<String, Object> combined = new LinkedHashMap<>(base.values);
		((McEnvironment) client).values.forEach(combined::putIfAbsent);
		return new McEnvironment(base.path, combined);
	}

	@Override
	public boolean isDefined() {
		return !values.isEmpty();
	}

	@Override
	public MiEnvironment getEnvironment(String subPath) {
		final String full = path.isEmpty() ? subPath : path + "." + subPath;
		final Map<String, Object> sub = new LinkedHashMap<>();
		values.forEach((key, value) -> {
			if (key.equals(full) || key.startsWith(full + ".")) {
				sub.put(key, value);
			}
		});
		return new McEnvironment(full, sub);
	}

	@Override
	public <T> T getValue(Class<T> type) {
		final List<T> found = values.values().stream().filter(type::isInstance).map(type::cast).toList();
		if (found.isEmpty()) {
			throw new NoSuchElementException("No " + type.getName() + " at '" + path + "'");
		}
		if (found.size() > 1) {
			throw new IllegalStateException(found.size() + " values of " + type.getName() + " at '" + path + "'");
		}
		return found.get(0);
	}

	@Override
	public MiKey getPath() {
		return McKey.key(path);
	}

	@Override
	public String toString() {
		return "McEnvironment[" + path + "]" + values;
	}
}
