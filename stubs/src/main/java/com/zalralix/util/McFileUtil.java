// Stand-in for the platform's file helpers.
package com.zalralix.util;

import java.io.File;

import org.eclipse.core.runtime.Platform;

import com.zalralix.util.errorhandling.McError;

public final class McFileUtil {
	private McFileUtil() {
	}

	public static boolean deleteDirectoryResult(File dir) {
		final File[] children = dir.listFiles();
		if (children != null) {
			for (final File child : children) {
				if (child.isDirectory() ? !deleteDirectoryResult(child) : !child.delete()) return false;
			}
		}
		return dir.delete() || !dir.exists();
	}

	public static void deleteDirectory(File dir) {
		if (!deleteDirectoryResult(dir)) throw McError.create("Could not delete directory " + dir);
	}

	public static File getCachePath() {
		return new File(Platform.getUserLocation().getURL().getFile(), "cache");
	}
}
