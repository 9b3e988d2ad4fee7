// Stand-in for the platform's resource types (file extension and content type).
package com.zalralix.util;

public enum MeResourceType {
	MCWL("mcwl"), MCCL("mccl"), MCDL("mcdl"), MCML("mcml"), MCEL("mcel"), MCSL("mcsl"), MCIL("mcil"), DICT("dictionary"),
	IMAGE("image", "image/png");

	private final String fileExtension;
	private final String contentType;

	MeResourceType(String fileExtension) {
		this(fileExtension, "application/x-" + fileExtension);
	}

	MeResourceType(String fileExtension, String contentType) {
		this.fileExtension = fileExtension;
		this.contentType = contentType;
	}

	public String getFileExtension() {
		return fileExtension;
	}

	public String getContentType() {
		return contentType;
	}
}
