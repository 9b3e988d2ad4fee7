// Stand-in for the host application's start of the Eclipse runtime (user and configuration areas).
package com.zalralix.host;

import com.zalralix.util.errorhandling.McError;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

public final class McHostPlatform {
	/** One class of each bundle: core.runtime (started) and the bundles it needs. */
	private static final String[] BUNDLE_CLASSES = {
		"org.eclipse.core.runtime.Platform", "org.eclipse.core.runtime.IProgressMonitor", "org.eclipse.core.runtime.jobs.Job",
		"org.eclipse.core.runtime.IExtensionRegistry", "org.eclipse.core.runtime.preferences.IEclipsePreferences",
		"org.osgi.service.prefs.Preferences", "org.eclipse.core.runtime.content.IContentTypeManager", "org.eclipse.equinox.app.IApplication" };

	private McHostPlatform() {}

	/** The user area is userArea itself, the configuration area its subfolder "configuration". */
	public static synchronized void start(File userArea) {
		if (EclipseStarter.isRunning()) return;
		try {
			StringJoiner bundles = new StringJoiner(",");
			for (String className : BUNDLE_CLASSES) {
				File jar = new File(Class.forName(className).getProtectionDomain().getCodeSource().getLocation().toURI());
				bundles.add("reference:" + jar.toURI() + (bundles.length() == 0 ? "@start" : ""));
			}
			Map<String, String> properties = new HashMap<>();
			properties.put("osgi.bundles", bundles.toString());
			properties.put("org.osgi.framework.bootdelegation", "*");
			properties.put("osgi.parentClassloader", "app");
			properties.put("osgi.framework.activeThreadType", "daemon"); // lets the JVM end without a shutdown
			properties.put("osgi.user.area", userArea.getAbsolutePath());
			properties.put("osgi.configuration.area", new File(userArea, "configuration").getAbsolutePath());
			EclipseStarter.setInitialProperties(properties);
			EclipseStarter.startup(new String[0], null);
		} catch (Exception e) {
			throw McError.create("The Eclipse platform did not start", e);
		}
	}
}
