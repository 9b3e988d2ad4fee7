package com.zalralix.server.proxy.icons;

import com.zalralix.api.cache.McCacheHandler;
import com.zalralix.server.proxy.MiProxyIconsListener;
import com.zalralix.ui.icons.MiIconSet;
import com.zalralix.util.McFileResource;
import com.zalralix.util.McNamespace;
import com.zalralix.util.McOpt;
import com.zalralix.util.MeResourceType;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;
import com.zalralix.util.typesafe.MiMap;

import java.io.ByteArrayInputStream;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;

/**
 * Icon set backed by the icon resources received through the proxy. The icons
 * are kept in memory under their normalized keys and are also stored in the
 * cache when the cache is enabled.
 */
public final class McServerIconSet implements MiIconSet, MiProxyIconsListener {

	/**
	 * Static, so every instance shares one map. The concurrent map lets icons arrive while lookups
	 * run, and a later resource with the same normalized key replaces the earlier one.
	 */
	private final static MiMap<MiKey, McFileResource> iconMap = McTypeSafe.createConcurrentHashMap();

	/**
	 * Receives icon resources from the proxy.
	 */
	@Override
	public void icons(MiList<McFileResource> icons) {
		//add to cache
		for(McFileResource resource : icons) {
			final MiKey iconKey = McNamespace.normalize(resource.getKey());
			iconMap.put(iconKey, resource);
		}
		if(McCacheHandler.getCache().isEnabled()) {
			McCacheHandler.getCache().store(MeResourceType.IMAGE, icons);
		}
	}

	@Override
	public MiOpt<ImageDescriptor> getImageDescriptor(MiKey iconName) {
		// Normalized the same way as in icons(), so lookups match stored keys.
		final MiKey iconKey = McNamespace.normalize(iconName);
		//try from memory
		final MiOpt<McFileResource> optIconFromMemory = iconMap.getOptTS(iconKey);
		if(optIconFromMemory.isDefined()) {
			return createFromFileResource(optIconFromMemory.get());
		}
		// Unknown keys give none; the cache is not consulted here.
		return McOpt.none();
	}

	private MiOpt<ImageDescriptor> createFromFileResource(McFileResource resourceFromCache) {
		// The bytes are decoded again on every lookup.
		ImageData data = new ImageData(new ByteArrayInputStream(resourceFromCache.getContents()));
		return McOpt.opt(ImageDescriptor.createFromImageData(data));
	}

}
