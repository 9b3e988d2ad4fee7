/*
 * Caches specs by name in an McCacheMap, and each spec has its own McCacheMap of named layouts.
 * The add methods build an entry and put it under the spec name. getSpec and getLayout return
 * McOpt.none when the spec name is unknown. Both levels receive values only through get calls with
 * an initializer that returns an already built object.
 */
package com.zalralix.server.proxy.layer;

import com.zalralix.util.McOpt;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.MiReference;
import com.zalralix.util.caching.McCacheInitializers;
import com.zalralix.util.caching.McCacheMap;
import com.zalralix.util.caching.MiCacheMap;

import java.util.Map;

// a cache holding specs and layouts.
public class McSpecAndLayoutCache<SpecType, LayoutType> {

	private final MiCacheMap<MiKey, CacheEntry> cacheMap = McCacheMap.create();

	/**
	 * Pairs one spec with a map of its layouts keyed by layout name.
	 */
	private class CacheEntry {

		private final SpecType spec;
		private final MiCacheMap<MiKey, LayoutType> cachedLayouts = McCacheMap.create();

		CacheEntry(final SpecType spec, final MiKey layoutName, final LayoutType layout) {
			this.spec = spec;
			// The initializer just returns the given layout, so this get call is how the layout
			// gets stored, not a lookup.
			cachedLayouts.get(layoutName, McCacheInitializers.cache(new MiReference.MiInitializer<LayoutType>() {
				@Override
				public LayoutType initialize() {
					return layout;
				}
			}));
		}

		/**
		 * Stores every pair from the iterable in the layout map, one get-with-initializer call per
		 * key. An empty iterable leaves the spec with no layouts.
		 */
		CacheEntry(final SpecType spec, final Iterable<Map.Entry<MiKey, LayoutType>> layouts) {
			this.spec = spec;
			for (Map.Entry<MiKey, LayoutType> entry : layouts) {
				final MiKey layoutName = entry.getKey();
				final LayoutType layout = entry.getValue();
				cachedLayouts.get(layoutName, McCacheInitializers.cache(new MiReference.MiInitializer<LayoutType>() {
					@Override
					public LayoutType initialize() {
						return layout;
					}
				}));
			}
		}

		SpecType getSpec() {
			return spec;
		}

	}

	/**
	 * The protected constructor means instances are created by subclasses or from within this
	 * package.
	 */
	protected McSpecAndLayoutCache() {
	}

	public void add(MiKey specName, SpecType spec, MiKey layoutName, LayoutType layout) {
		// The entry and its layouts are built before the lookup, even if the spec name is already
		// present.
		final CacheEntry cacheEntry = new CacheEntry(spec, layoutName, layout);
		cacheMap.get(specName, McCacheInitializers.cache(new MiReference.MiInitializer<CacheEntry>() {
			@Override
			public CacheEntry initialize() {
				return cacheEntry;
			}
		}));
	}

	public void add(MiKey specName, SpecType spec, final Iterable<Map.Entry<MiKey, LayoutType>> layouts) {
		final CacheEntry cacheEntry = new CacheEntry(spec, layouts);
		cacheMap.get(specName, McCacheInitializers.cache(new MiReference.MiInitializer<CacheEntry>() {
			@Override
			public CacheEntry initialize() {
				return cacheEntry;
			}
		}));
	}

	public MiOpt<SpecType> getSpec(MiKey specName) {
		MiOpt<CacheEntry> entry = cacheMap.get(specName);
		if (entry.isDefined()) {
			return McOpt.opt(entry.get().getSpec());
		} else {
			return McOpt.none();
		}
	}

	public MiOpt<LayoutType> getLayout(MiKey specName, MiKey layoutName) {
		MiOpt<CacheEntry> entry = cacheMap.get(specName);
		// An unknown spec name gives none without consulting any layout map; otherwise the result
		// comes from that spec's own layout map.
		if (entry.isDefined()) {
			return entry.get().cachedLayouts.get(layoutName);
		} else {
			return McOpt.none();
		}
	}

}
