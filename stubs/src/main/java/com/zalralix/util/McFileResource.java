// Stand-in for the platform's file resource (a named file's bytes).
package com.zalralix.util;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.Arrays;

public final class McFileResource implements Serializable {
	public enum MeType {
		MCWL, MCCL, MCDL, MCML, MCEL, MCSL, MCIL, DICT("dict", MeResourceType.DICT), PNG("png", MeResourceType.IMAGE);

		private final String extension;
		private final MeResourceType resourceType;

		MeType() {
			this.extension = name().toLowerCase(java.util.Locale.ROOT);
			this.resourceType = MeResourceType.valueOf(name());
		}

		MeType(String extension, MeResourceType resourceType) {
			this.extension = extension;
			this.resourceType = resourceType;
		}

		public String getExtension() {
			return extension;
		}

		public MiOpt<MeResourceType> getResourceType() {
			return McOpt.opt(resourceType);
		}

		public MiKey getSubPath(boolean flag) {
			return McKey.key(extension);
		}

		public static MiOpt<MeType> getType(String fileExtension) {
			for (final MeType type : values()) {
				if (type.extension.equalsIgnoreCase(fileExtension)) return McOpt.opt(type);
			}
			return McOpt.none();
		}
	}

	private final MiKey key;
	private final byte[] contents;
	private final String originDescriptor;

	public McFileResource(MiKey key, byte[] contents, String originDescriptor) {
		this.key = key;
		this.contents = contents;
		this.originDescriptor = originDescriptor;
	}

	public McFileResource(MiKey key, File file) throws IOException {
		this(key, Files.readAllBytes(file.toPath()), file.getPath());
	}

	public McFileResource(File file) throws IOException {
		this(McKey.key(file.getName()), file);
	}

	public MiKey getKey() {
		return key;
	}

	public byte[] getContents() {
		return contents;
	}

	public String getOriginDescriptor() {
		return originDescriptor;
	}

	public MiKey asNamespacedFilename() {
		return key;
	}

	public MiFileDescriptor getDescriptor() {
		final String s = key.asString();
		final int dot = s.lastIndexOf('.');
		final MiKey name = McKey.key(dot < 0 ? s : s.substring(0, dot));
		final String ext = dot < 0 ? "" : s.substring(dot + 1);
		final MiOpt<MeType> type = MeType.getType(ext);
		return type.isDefined() ? new McFileDescriptor(name, type.get()) : new McFileDescriptor(name, ext, "application/octet-stream");
	}

	public boolean equalsTS(McFileResource other) {
		return key.equals(other.key) && Arrays.equals(contents, other.contents);
	}

	@Override
	public String toString() {
		return key + " (" + contents.length + " bytes from " + originDescriptor + ")";
	}
}
