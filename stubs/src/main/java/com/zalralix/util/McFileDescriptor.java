// Stand-in for the platform's file descriptor (name and type of a resource).
package com.zalralix.util;

public final class McFileDescriptor implements MiFileDescriptor {
	private final MiKey name;
	private final MiKey key;
	private final MiOpt<McFileResource.MeType> type;

	public McFileDescriptor(MiKey name, McFileResource.MeType type) {
		this.name = name;
		this.key = McKey.key(name.asString() + "." + type.getExtension());
		this.type = McOpt.opt(type);
	}

	public McFileDescriptor(MiKey name, String fileExtension, String contentType) {
		this.name = name;
		this.key = McKey.key(name.asString() + "." + fileExtension);
		this.type = McFileResource.MeType.getType(fileExtension);
	}

	@Override
	public MiOpt<McFileResource.MeType> getType() {
		return type;
	}

	@Override
	public MiKey getKey() {
		return key;
	}

	@Override
	public MiKey getName() {
		return name;
	}

	@Override
	public MiKey asNamespacedFilename() {
		return key;
	}

	@Override
	public String asFilename() {
		return key.asFilename();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof McFileDescriptor && key.equals(((McFileDescriptor) o).key);
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public String toString() {
		return key.asString();
	}
}
