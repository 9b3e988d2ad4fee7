// Stand-in for the platform's extension registry: reads the plugin.xml files on the class path.
package com.zalralix.equinox;

import com.zalralix.util.McOpt;
import com.zalralix.util.MiOpt;
import com.zalralix.util.eclipse.McPluginId;
import com.zalralix.util.eclipse.MiPluginId;
import com.zalralix.util.errorhandling.McError;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class McExtensionPointManager {

	private McExtensionPointManager() {
	}

	public static <T> MiExtensionPoint<T> createClassExtensionPoint(Class<T> type, MiPluginId pointId, String element, String attribute) {
		return new McClassExtensionPoint<>(type, pointId, element, attribute);
	}

	private static final class McClassExtensionPoint<T> implements MiExtensionPoint<T> {

		private final Class<T> type;
		private final MiPluginId pointId;
		private final String element;
		private final String attribute;
		private List<Map.Entry<MiPluginId, T>> extensions;

		McClassExtensionPoint(Class<T> type, MiPluginId pointId, String element, String attribute) {
			this.type = type;
			this.pointId = pointId;
			this.element = element;
			this.attribute = attribute;
		}

		@Override
		public MiList<T> getAllExtensions() {
			final List<T> all = new ArrayList<>();
			for (Map.Entry<MiPluginId, T> extension : extensions()) {
				all.add(extension.getValue());
			}
			return McTypeSafe.convertList(Collections.unmodifiableList(all));
		}

		@Override
		public MiOpt<T> getExtension(MiPluginId id) {
			for (Map.Entry<MiPluginId, T> extension : extensions()) {
				if (extension.getKey().equals(id)) {
					return McOpt.opt(extension.getValue());
				}
			}
			return McOpt.none();
		}

		private synchronized List<Map.Entry<MiPluginId, T>> extensions() {
			if (extensions == null) {
				extensions = load();
			}
			return extensions;
		}

		private List<Map.Entry<MiPluginId, T>> load() {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			if (loader == null) {
				loader = McExtensionPointManager.class.getClassLoader();
			}
			final List<Map.Entry<MiPluginId, T>> result = new ArrayList<>();
			try {
				final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
				for (URL url : Collections.list(loader.getResources("plugin.xml"))) {
					final Element plugin;
					try (InputStream in = url.openStream()) {
						plugin = factory.newDocumentBuilder().parse(in).getDocumentElement();
					}
					final MiPluginId pluginId = McPluginId.create(plugin.getAttribute("id"));
					for (Element extension : children(plugin, "extension")) {
						if (McPluginId.create(extension.getAttribute("point")).equals(pointId)) {
							for (Element contribution : children(extension, element)) {
								final Class<?> implementation = Class.forName(contribution.getAttribute(attribute), true, loader);
								result.add(Map.entry(pluginId, type.cast(implementation.getDeclaredConstructor().newInstance())));
							}
						}
					}
				}
			} catch (Exception e) {
				throw McError.create("Cannot read extensions of " + pointId + " (" + type.getName() + ")", e);
			}
			return result;
		}

		private static List<Element> children(Element parent, String name) {
			final List<Element> children = new ArrayList<>();
			for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node instanceof Element && ((Element) node).getTagName().equals(name)) {
					children.add((Element) node);
				}
			}
			return children;
		}
	}
}
