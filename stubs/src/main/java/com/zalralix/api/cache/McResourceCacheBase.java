// Stand-in for the platform's resource cache base: storing, and invalidation driven by the client configuration.
package com.zalralix.api.cache;

import com.zalralix.api.McResourceNotFoundException;
import com.zalralix.util.McFileResource;
import com.zalralix.util.McOpt;
import com.zalralix.util.MeResourceType;
import com.zalralix.util.MiFileDescriptor;
import com.zalralix.util.MiOpt;
import com.zalralix.util.typesafe.MiList;

import java.util.EnumSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class McResourceCacheBase implements MiResourceCache {
	private static final Logger logger = LoggerFactory.getLogger(McResourceCacheBase.class);

	private final String name;
	private volatile boolean enabled;
	private MiOpt<McClientConfigurationData> configuration = McOpt.none();

	/** enabled: the initial state of enable/disable (subclasses may keep their own). */
	protected McResourceCacheBase(String name, boolean enabled) {
		this.name = name;
		this.enabled = enabled;
	}

	protected abstract McFileResource storeResource(McFileResource resource);

	@Override
	public McFileResource store(McFileResource fileResource) {
		return isEnabled() ? storeResource(fileResource) : fileResource;
	}

	@Override
	public void store(MeResourceType type, MiList<McFileResource> resources) {
		for (McFileResource resource : resources) {
			store(resource);
		}
	}

	@Override
	public MiOpt<McFileResource> fetchOpt(MiFileDescriptor resource) {
		try {
			return McOpt.opt(fetch(resource));
		} catch (McResourceNotFoundException e) {
			return McOpt.none();
		}
	}

	@Override
	public synchronized void invalidate() {
		logger.debug("{}: invalidated", name);
		configuration = McOpt.none();
	}

	public synchronized void invalidate(MeResourceType type) {
		logger.debug("{}: invalidated {}", name, type);
		if (type == MeResourceType.MCIL) configuration = McOpt.none();
	}

	protected synchronized void setInitialCacheConfiguration(McClientConfigurationData configuration) {
		this.configuration = McOpt.opt(configuration);
	}

	/** Invalidates every type whose time stamp changed (all without a current configuration), then keeps and stores the new one. */
	@Override
	public synchronized void setCacheConfiguration(MiClientConfigurationData configuration) {
		McClientConfigurationData next = (McClientConfigurationData)configuration;
		if (this.configuration.isNone()) {
			invalidate();
		} else {
			Map<MeResourceType, Long> previous = this.configuration.get().getTimeStamps();
			Set<MeResourceType> types = EnumSet.noneOf(MeResourceType.class);
			types.addAll(previous.keySet());
			types.addAll(next.getTimeStamps().keySet());
			for (MeResourceType type : types) {
				if (!Objects.equals(previous.get(type), next.getTimeStamps().get(type))) invalidate(type);
			}
		}
		this.configuration = McOpt.opt(next);
		store(next.getResource());
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void enable() {
		enabled = true;
	}

	@Override
	public void disable() {
		enabled = false;
	}

	@Override
	public String toString() {
		return name;
	}
}
