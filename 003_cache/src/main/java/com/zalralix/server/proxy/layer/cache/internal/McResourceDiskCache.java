/*
 * Caches resources fetched for one server connection and principal at two levels: an in-memory LRU
 * map in front of files under a per-connection directory in the user cache path. Resources of type
 * MCSL are kept in a separate in-memory map and never written to disk. Stores go to memory first,
 * then to that map or to disk, and a disk write is skipped when the file already holds identical
 * content. Fetches try memory, then the map or the file, and copy any hit back into memory.
 * Invalidation empties memory and renames the directory aside for a background job to delete; if
 * clearing fails, the cache is marked unhealthy, which stops disk use and makes isEnabled false.
 */
package com.zalralix.server.proxy.layer.cache.internal;

import com.zalralix.api.McResourceNotFoundException;
import com.zalralix.api.cache.McClientConfigurationData;
import com.zalralix.api.cache.McResourceCacheBase;
import com.zalralix.api.cache.MiResourceCacheBase;
import com.zalralix.api.connection.McServerConnectionInfo;
import com.zalralix.api.security.McZalralixPrincipal;
import com.zalralix.api.security.McZalralixSystemPrincipal;
import com.zalralix.util.McFileDescriptor;
import com.zalralix.util.McFileResource;
import com.zalralix.util.McFileResource.MeType;
import com.zalralix.util.McFileUtil;
import com.zalralix.util.McKey;
import com.zalralix.util.McOpt;
import com.zalralix.util.MeResourceType;
import com.zalralix.util.MiFileDescriptor;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.caching.McCache;
import com.zalralix.util.caching.MiCacheControl;
import com.zalralix.util.configuration.McSystemProperty;
import com.zalralix.util.errorhandling.McError;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;
import com.zalralix.util.typesafe.MiMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.PlatformUI;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class McResourceDiskCache extends McResourceCacheBase implements MiResourceCacheBase {

	/**
	 * ENABLED and DISABLED both mean a cache directory exists and the cache is switched on or off;
	 * INACTIVE means no directory could be made, and enable/disable never move out of it.
	 */
	private enum MeState {
		ENABLED, DISABLED, INACTIVE;
		private boolean isEnabled() {return this == ENABLED;}
		private boolean isDisabled() {return this == DISABLED;}
		private boolean isInactive() {return this == INACTIVE;}
	}

	private final static Logger dclogger = LoggerFactory.getLogger(McResourceDiskCache.class);

	/**
	 * One cleaner is shared by every instance, and creating it at class load already schedules its
	 * background job.
	 */
	private final static McDiskCacheCleaner DISK_CACHE_CLEANER = new McDiskCacheCleaner();

	/**
	 * Used only when the system property dc-memoryLRULimit is not set (see maxElements).
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "MagicNumber" })
	private static final int DEFAULT_MEMORY_CACHE_MAX_ELEMENTS = 1035;

	/**
	 * Without an initiated directory the result is INACTIVE whatever enabled says; otherwise
	 * enabled picks ENABLED or DISABLED.
	 */
	private static MeState initCacheState(boolean initiated, boolean enabled) {
		if (initiated) {
			if (enabled) {
				if (dclogger.isDebugEnabled()) dclogger.debug("Cache is enabled");
				return MeState.ENABLED;
			} else {
				if (dclogger.isDebugEnabled()) dclogger.debug("Cache is disabled");
				return MeState.DISABLED;
			}
		} else {
			return MeState.INACTIVE;
		}
	}

	private static int maxElements() {
		return McSystemProperty.getInteger("dc-memoryLRULimit").getElse(DEFAULT_MEMORY_CACHE_MAX_ELEMENTS);
	}

	/**
	 * Set when a cache folder could not be cleared. It blocks disk writes and disk lookups and
	 * makes isEnabled false. A later successful invalidate resets it to false.
	 */
	private boolean unhealthy = false;

	private final MiOpt<File> baseCacheDirectory;

	/**
	 * Keyed by the resource key, not the descriptor, so descriptors with equal keys share one
	 * memory entry.
	 */
	private final McCache<MiKey, McFileResource> inMemoryCache;

	private final McCouplingConfigurationCache couplingConfigurationCache;

	/**
	 * Always overwritten in the constructor from whether the directory could be resolved.
	 */
	private MeState cacheState = MeState.DISABLED;

	/**
	 * Holds MCSL resources only in memory, keyed by descriptor in insertion order. Enabled state
	 * and embedded cache are taken from the owning cache, so enable/disable here have no effect.
	 */
	static final class McCouplingConfigurationCache implements MiResourceCacheBase {

		private final MiResourceCacheBase embeddingCache;

		private McCouplingConfigurationCache(MiResourceCacheBase embeddingCache) {
			this.embeddingCache = embeddingCache;
		}

		private final MiMap<MiFileDescriptor, McFileResource> couplingConfigurationResources = McTypeSafe.createLinkedHashMap();

		private static boolean isCouplingConfigurationType(MeResourceType resourceType) {
			return resourceType == MeResourceType.MCSL;
		}

		private static boolean isCouplingConfigurationType(MiOpt<MeResourceType> resourceType) {
			return resourceType.isDefined() && isCouplingConfigurationType(resourceType.get());
		}

		/**
		 * A descriptor without a type never counts as a coupling configuration resource.
		 */
		private static boolean isCouplingConfigurationResource(MiFileDescriptor resourceDescriptor) {
			MiOpt<MeType> optType = resourceDescriptor.getType();
			return optType.isDefined() && isCouplingConfigurationType(optType.get().getResourceType());
		}

		@Override
		public void invalidate() {
			couplingConfigurationResources.clear();
		}

		@Override
		public McFileResource store(McFileResource fileResource) {
			if (isCouplingConfigurationResource(fileResource.getDescriptor())) {
				if (dclogger.isTraceEnabled()) dclogger.trace("MCSL-cache: store resource {}", fileResource.getKey().asCanonical());
				couplingConfigurationResources.put(fileResource.getDescriptor(), fileResource);
			}
			return fileResource;
		}

		@Override
		public MiOpt<McFileResource> fetchOpt(MiFileDescriptor resource) {
			return couplingConfigurationResources.getOptTS(resource);
		}

		@Override
		public McFileResource fetch(MiFileDescriptor resource) throws McResourceNotFoundException {
			MiOpt<McFileResource> fetchOpt = fetchOpt(resource);
			if (fetchOpt.isDefined()) {
				if (dclogger.isTraceEnabled()) dclogger.trace("MCSL-cache: fetch resource {}", fetchOpt.get().getKey().asCanonical());
				return fetchOpt.get();
			} else {
				throw new McResourceNotFoundException(resource.getKey().asCanonical());
			}
		}

		@Override
		public void enable() {
			/* do nothing - use embedding cache */
		}

		@Override
		public void disable() {
			/* do nothing - use embedding cache */
		}

		@Override
		public boolean isEmpty() {
			return couplingConfigurationResources.isEmpty();
		}

		@Override
		public boolean isEnabled() {
			return embeddingCache.isEnabled();
		}

		@Override
		public MiOpt<MiCacheControl> getEmbeddedCache() {
			return embeddingCache.getEmbeddedCache();
		}

		@Override
		public boolean isCached(MiFileDescriptor resource) {
			return couplingConfigurationResources.containsKeyTS(resource);
		}
	}

	/**
	 * The order matters: the directory is resolved first, the state and the embedded cache flag
	 * follow from whether it exists, and the coupling map is built before the stored client
	 * configuration is read. When the MCIL configuration file is missing or unreadable, invalidate
	 * wipes the whole disk folder, and that may also reset the unhealthy flag passed in.
	 * isFileOnDisk answers false while unhealthy, so an unhealthy start also ends in invalidate.
	 */
	public McResourceDiskCache(McServerConnectionInfo connectionInfo, McZalralixPrincipal principal, boolean isEnabled, boolean isEmbeddedEnabled, boolean unhealthy,
			DateTimeZone serverTimeZone) {
		super("Disk cache", false);
		this.baseCacheDirectory = getConnectionSpecificDirectory(connectionInfo, principal);
		boolean fileCacheReady = baseCacheDirectory.isDefined();
		this.cacheState = initCacheState(fileCacheReady, isEnabled);
		boolean embeddedCacheEnabled = isEmbeddedEnabled && fileCacheReady;
		this.inMemoryCache = new McCache<MiKey, McFileResource>(maxElements(), McOpt.opt(this), embeddedCacheEnabled);
		this.unhealthy = unhealthy;
		if (dclogger.isInfoEnabled()) dclogger.info("Disk cache root directory : {}", baseCacheDirectory);
		this.couplingConfigurationCache = new McCouplingConfigurationCache(this);
		final MiFileDescriptor configurationFileDescriptor = new McFileDescriptor(McClientConfigurationData.CONFIGURATION, MeType.MCIL);
		if (isFileOnDisk(configurationFileDescriptor)) {
			try {
				setInitialCacheConfiguration(new McClientConfigurationData(new McFileResource(getFileOnDisk(configurationFileDescriptor)), serverTimeZone));
			} catch (final IOException ioe) {
				if (dclogger.isInfoEnabled()) dclogger.info("Could not read existing client configuration data : {}", configurationFileDescriptor.asFilename());
				invalidate();
			}
		} else {
			invalidate();
		}
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("McDiskCache: ");
		// A state other than INACTIVE implies the directory is defined, which makes the get() here
		// succeed.
		if (!cacheState.isInactive()) {
			sb.append(baseCacheDirectory.get().getAbsolutePath());
		} else {
			sb.append("no cache");
		}
		return sb.toString();
	}

	@SuppressWarnings("ProhibitedExceptionCaught")
	private static MiOpt<File> clearCacheFolder(File dir) {
		boolean success = true;
		if (!dir.exists()) return McOpt.opt(dir);
		File invalidDir = getDeleteDirectory(dir);
		success = dir.renameTo(invalidDir);
		if (success) {
			DISK_CACHE_CLEANER.scheduleDelete(invalidDir);
		} else {
			try {
				success = McFileUtil.deleteDirectoryResult(dir);
			} catch (final Throwable e) {
				success = false;
			} finally {
				if (!success) {
					if (dclogger.isDebugEnabled()) dclogger.debug("Disk-cache: Could not rename/delete {} to {} - caching disabled!", dir, invalidDir);
					return McOpt.none();
				}
			}
		}
		return McOpt.opt(dir);
	}

	/**
	 * MCSL resources live only in the coupling map, so clearing their type must also empty that
	 * map.
	 */
	private MiOpt<File> clearCacheFolder(File dir, MeResourceType type) {
		if (McCouplingConfigurationCache.isCouplingConfigurationType(type)) {
			couplingConfigurationCache.invalidate();
		}
		return clearCacheFolder(dir);
	}

	private static MiOpt<File> clearCacheFolder(MiOpt<File> optCacheFolder) {
		if (optCacheFolder.isDefined()) {
			return clearCacheFolder(optCacheFolder.get());
		}
		return McOpt.none();
	}

	/**
	 * Finds the subdirectory that holds this type; when the type maps to no known directory, the
	 * whole cache folder is cleared instead.
	 */
	private final MiOpt<File> clearCacheFolder(MiOpt<File> optCacheFolder, MeResourceType type) {
		if (optCacheFolder.isDefined()) {
			MiOpt<File> optTypeDirectory = getDirectory(optCacheFolder.get(), type);
			if (optTypeDirectory.isNone()) {
				return clearCacheFolder(optCacheFolder.get());
			} else {
				return clearCacheFolder(optTypeDirectory.get(), type);
			}
		}
		return McOpt.none();
	}

	private MiOpt<File> invalidateDisk(MiOpt<File> cacheFolder) {
		return clearCacheFolder(cacheFolder);
	}

	private MiOpt<File> invalidateDisk(MiOpt<File> cacheFolder, MeResourceType type) {
		// An MCIL invalidation always clears the whole folder rather than one type's subdirectory.
		if (type == MeResourceType.MCIL) {
			return clearCacheFolder(cacheFolder);
		} else {
			return clearCacheFolder(cacheFolder, type);
		}
	}

	private void invalidateDisk() {
		super.invalidate();
		// Success resets unhealthy to false; failure, or a cache without a directory, marks it
		// unhealthy.
		unhealthy = !invalidateDisk(baseCacheDirectory).isDefined();
	}

	private void invalidateDisk(MeResourceType type) {
		super.invalidate(type);
		unhealthy = !invalidateDisk(baseCacheDirectory, type).isDefined();
	}

	private void invalidateMemory() {
		inMemoryCache.invalidate();
	}

	@Override
	public synchronized void invalidate() {
		invalidateMemory();
		invalidateDisk();
	}

	@Override
	public synchronized void invalidate(MeResourceType type) {
		invalidateMemory();
		invalidateDisk(type);
	}

	@Override
	protected McFileResource storeResource(McFileResource fileResource) {
		if (isEnabled()) {
			if (dclogger.isTraceEnabled()) dclogger.trace("Disk-cache: storing resource {}", fileResource.getOriginDescriptor());
			storeMemory(fileResource);
			if (McCouplingConfigurationCache.isCouplingConfigurationResource(fileResource.getDescriptor())) {
				couplingConfigurationCache.store(fileResource);
			} else {
				storeFile(fileResource);
			}
		}
		return fileResource;
	}

	/**
	 * The path is base directory, then the type's sub path, then the namespaced filename. An
	 * existing file whose content equals the new resource yields none so it is not rewritten; an
	 * existing file that cannot be read is overwritten.
	 */
	private MiOpt<File> getFileToUpdate(McFileResource fileResource) {
		File file = new File(baseCacheDirectory.get(), getSubPathFilename(fileResource.getDescriptor()).concat(fileResource.asNamespacedFilename()).asFilename());
		if (file.exists()) {
			MiKey resourceKey = fileResource.getKey();
			MiOpt<McFileResource> existingFileResource = fetchFile(resourceKey, file);
			if (existingFileResource.isDefined() && existingFileResource.get().equalsTS(fileResource)) {
				if (dclogger.isTraceEnabled()) dclogger.trace("Disk-cache: did not update file on disk as the update is identical to the file on disk {}", fileResource.getOriginDescriptor());
				return McOpt.none();
			}
		}
		return McOpt.opt(file);
	}

	private void storeFile(McFileResource fileResource) {
		if (unhealthy) {
			if (dclogger.isTraceEnabled()) dclogger.trace("Disk-cache: file-system is unhealthy => do not store on disk {}", fileResource.getOriginDescriptor());
			return;
		}
		MiOpt<File> file = getFileToUpdate(fileResource);
		if (file.isDefined()) {
			storeFile(file.get(), fileResource);
		} else {
			if (dclogger.isTraceEnabled()) dclogger.trace("Disk-cache: did not store on disk as the file was not defined {}", fileResource.getOriginDescriptor());
		}
	}

	/**
	 * The memory cache decides eviction once its element limit is reached.
	 */
	private void storeMemory(MiKey resourceKey, McFileResource fileResource) {
		if (dclogger.isTraceEnabled()) dclogger.trace("Disk-cache: Storing file resource {} in memory {}", fileResource.getOriginDescriptor(), resourceKey);
		inMemoryCache.store(resourceKey, fileResource);
	}

	private McFileResource storeMemory(McFileResource fileResource) {
		final MiKey resourceKey = fileResource.getKey();
		storeMemory(resourceKey, fileResource);
		return fileResource;
	}

	@Override
	public MiOpt<MiCacheControl> getEmbeddedCache() {
		return McOpt.opt(inMemoryCache);
	}

	/**
	 * A descriptor without a type gets McKey.undefined() as its sub path.
	 */
	private static MiKey getSubPathFilename(MiFileDescriptor resourceDescriptor) {
		final MiOpt<MeType> optType = resourceDescriptor.getType();
		if (optType.isNone()) return McKey.undefined();
		return optType.get().getSubPath(true);
	}

	private boolean isCachedMemory(MiKey key) {
		return inMemoryCache.isCached(key);
	}

	private boolean isCachedMemory(MiFileDescriptor resourceDescriptor) {
		final MiKey key = resourceDescriptor.getKey();
		return isCachedMemory(key);
	}

	@Override
	public boolean isCached(MiFileDescriptor resourceDescriptor) {
		// Memory is checked first because it needs no file-system access.
		if (isCachedMemory(resourceDescriptor) || isCachedOnDisk(resourceDescriptor)) return true;
		return false;
	}

	@Override
	public McFileResource fetch(MiFileDescriptor descriptor) throws McResourceNotFoundException {
		try {
			return fetchUnchecked(descriptor);
		} catch (final Exception e) {
			if (dclogger.isDebugEnabled()) dclogger.debug("Disk-cache: Missing resource {} of type {}", descriptor.getName().asCanonical(), descriptor.getType());
			throw new McResourceNotFoundException(descriptor.getKey().asCanonical(), e);
		}
	}

	@Override
	public boolean isEnabled() {
		// Both conditions are needed: a switched-on cache whose folder could not be cleared still
		// reports disabled.
		return cacheState.isEnabled() && !unhealthy;
	}

	@Override
	public void disable() {
		// An INACTIVE cache has no directory, so it stays INACTIVE; the log line is written either
		// way.
		if (!cacheState.isInactive()) cacheState = MeState.DISABLED;
		if (dclogger.isDebugEnabled()) dclogger.debug("Cache is disabled");
	}

	@Override
	public void enable() {
		if (!cacheState.isInactive()) cacheState = MeState.ENABLED;
		if (dclogger.isDebugEnabled()) dclogger.debug("Cache is enabled");
	}

	@Override
	public boolean isEmpty() {
		// No directory, or a directory whose listing fails (null), counts as empty.
		if (baseCacheDirectory.isDefined()) {
			final String[] fileList = baseCacheDirectory.get().list();
			return fileList == null || fileList.length == 0;
		}
		return true;
	}

	/**
	 * Picks the first free sibling of base: "_invalid", then "_invalid_1", "_invalid_2", and so
	 * on. For example, if "_invalid" and "_invalid_1" exist, "_invalid_2" is returned. Siblings
	 * share the server-and-port parent directory, so every principal of that server draws from one
	 * numbering.
	 */
	private static File getDeleteDirectory(File base) {
		String deleteDirName = "_invalid";
		String parent = base.getParent();
		File deleteDir = new File(parent, deleteDirName);
		int count = 0;
		while (deleteDir.exists()) {
			deleteDir = new File(parent, deleteDirName + "_" + Integer.toString(++count));
		}
		return deleteDir;
	}

	private MiOpt<McFileResource> fetchMemory(MiKey key) {
		return inMemoryCache.fetch(key);
	}

	/**
	 * Does not check the state or health flags; a missing base directory or a miss at every level
	 * throws McError, which fetch converts. A hit from the MCSL map or from disk is copied into
	 * memory before it is returned.
	 */
	private McFileResource fetchUnchecked(MiFileDescriptor resourceDescriptor) {
		if (!baseCacheDirectory.isDefined()) throw McError.create("Cache base directory not defined");
		final MiKey resourceKey = resourceDescriptor.getKey();
		final MiOpt<McFileResource> resource = fetchMemory(resourceKey);
		if (resource.isDefined()) {
			return resource.get();
		} else {
			MiOpt<McFileResource> fileResource;
			if (McCouplingConfigurationCache.isCouplingConfigurationResource(resourceDescriptor)) {
				fileResource = couplingConfigurationCache.fetchOpt(resourceDescriptor);
			} else {
				File file = getFile(baseCacheDirectory.get(), resourceDescriptor);
				fileResource = fetchFile(resourceKey, file);
			}

			if (fileResource.isDefined()) {
				if (dclogger.isTraceEnabled()) dclogger.trace("Disk-cache hit: resource {} of type {}", resourceDescriptor.getName().asCanonical(), resourceDescriptor.getType());
				return storeMemory(fileResource.get());
			} else {
				throw McError.create("Resource not found");
			}
		}
	}

	/**
	 * Any IOException from reading the file becomes none instead of an error.
	 */
	private MiOpt<McFileResource> fetchFile(MiKey resourceKey, File file) {
		MiOpt<McFileResource> fileResource;
		try {
			fileResource = McOpt.opt(new McFileResource(resourceKey, file));
		} catch (final IOException e) {
			fileResource = McOpt.none();
		}
		return fileResource;
	}

	private File getFileOnDisk(MiFileDescriptor resourceDescriptor) {
		return getFile(baseCacheDirectory.get(), resourceDescriptor);
	}

	/**
	 * False while unhealthy or without a directory, so callers never touch a folder that failed to
	 * clear.
	 */
	private boolean isFileOnDisk(MiFileDescriptor resourceDescriptor) {
		if (!unhealthy && baseCacheDirectory.isDefined()) {
			return getFileOnDisk(resourceDescriptor).exists();
		}
		return false;
	}

	private boolean isCachedOnDisk(MiFileDescriptor resourceDescriptor) {
		// Only DISABLED returns early; INACTIVE falls through and ends up false in isFileOnDisk
		// because there is no directory.
		if (cacheState.isDisabled()) return false;
		if (McCouplingConfigurationCache.isCouplingConfigurationResource(resourceDescriptor)) {
			// An MCSL hit also requires a healthy cache, matching the disk path's unhealthy check.
			if (couplingConfigurationCache.isCached(resourceDescriptor) && !unhealthy) {
				return true;
			} else {
				return false;
			}
		} else {
			return isFileOnDisk(resourceDescriptor);
		}
	}

	private static File getFile(File cacheFolder, MiFileDescriptor resourceDescriptor) {
		return new File(cacheFolder, getSubPathFilename(resourceDescriptor).concat(resourceDescriptor.asNamespacedFilename()).asFilename());
	}

	private final static MiKey DUMMY = McKey.key("Dummy");

	/**
	 * Resolves a type's subdirectory by building the path of a dummy file of that type and taking
	 * its parent. The MeType is found from the file extension, with PNG standing in for IMAGE and
	 * DICT for DICT when the lookup fails. Other unknown types yield none.
	 */
	private static MiOpt<File> getDirectory(File cacheFolder, MeResourceType type) {
		new McFileDescriptor(DUMMY, type.getFileExtension(), type.getContentType());
		MiOpt<MeType> dummyType = MeType.getType(type.getFileExtension());
		if (dummyType.isNone()) {
			if (type == MeResourceType.IMAGE) {
				dummyType = McOpt.opt(MeType.PNG);
			} else if (type == MeResourceType.DICT) {
				dummyType = McOpt.opt(MeType.DICT);
			}
		}
		if (dummyType.isDefined()) {
			File dummyFileOfType = getFile(cacheFolder, new McFileDescriptor(DUMMY, dummyType.get()));
			return McOpt.opt(dummyFileOfType.getParentFile());
		} else {
			return McOpt.none();
		}
	}

	/**
	 * Builds cachePath/<server address>_<port>/<system principal key>, leaving out the port when
	 * it is negative. For example, address "host" and port 8080 give "host_8080/<key>", while port
	 * -1 gives "host_/<key>". A missing user location or user location URL disables caching. The
	 * File is returned whether or not mkdirs created it.
	 */
	private static MiOpt<File> getConnectionSpecificDirectory(McServerConnectionInfo connectionInfo, McZalralixPrincipal principal) {
		final Location userLocation = Platform.getUserLocation();
		if (userLocation == null) {
			if (dclogger.isInfoEnabled()) dclogger.info("User location not defined - caching disabled");
			return McOpt.none();
		}

		URL userLocationUrl = userLocation.getURL();
		if (userLocationUrl == null) {
			if (dclogger.isErrorEnabled()) dclogger.error("Cannot convert user location to URL - caching disabled");
			return McOpt.none();
		}
		File connectionSpecificLocation = null;

		try {
			String connectionPath = connectionInfo.getServerAddress().asCanonical() + "_";
			if (connectionInfo.getServerPort() >= 0) {
				connectionPath += Integer.toString(connectionInfo.getServerPort());
			}
			final McZalralixSystemPrincipal systemPrincipal = new McZalralixSystemPrincipal(principal);
			connectionPath += File.separator + systemPrincipal.getKey().asCanonical();
			connectionSpecificLocation = new File(McFileUtil.getCachePath(), connectionPath);
			connectionSpecificLocation.mkdirs();
		} catch (final IllegalArgumentException e) {
			if (dclogger.isErrorEnabled()) dclogger.error("Cannot create file from URI: {} - caching disabled", e.getMessage());
			return McOpt.none();
		} catch (final SecurityException e) {
			if (dclogger.isErrorEnabled()) dclogger.error("Cannot create cache directory: {} - caching disabled", e.getMessage());
			return McOpt.none();
		}

		return McOpt.opt(connectionSpecificLocation);
	}

	/**
	 * Parent directories are created first because a type's subdirectory may not exist yet. Write
	 * failures are only logged, so the resource stays cached in memory with no file on disk.
	 */
	private void storeFile(File file, McFileResource fileResource) {
		if (dclogger.isTraceEnabled()) dclogger.trace("Disk-cache: Storing file resource in file-system {}", fileResource.getOriginDescriptor());
		byte[] byteContent = fileResource.getContents();
		try {
			file.getParentFile().mkdirs();
			final FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(byteContent);
			} finally {
				fos.close();
			}
		} catch (FileNotFoundException e) {
			if (dclogger.isDebugEnabled()) dclogger.debug("Cannot cache file {} ({})", file, e.getMessage());
		} catch (SecurityException e) {
			if (dclogger.isDebugEnabled()) dclogger.debug("Cannot cache file {} ({})", file, e.getMessage());
		} catch (IOException e) {
			if (dclogger.isDebugEnabled()) dclogger.debug("Cannot cache file {} ({})", file, e.getMessage());
		}
	}

	/**
	 * Deletes renamed cache folders in the background through a system Eclipse job of DECORATE
	 * priority. The job first runs after the long delay. Each run removes one queued folder and
	 * reruns after the short delay; with an empty queue it waits the long delay again.
	 */
	static final class McDiskCacheCleaner {
		private static final long LONG_CLEANUP_DELAY = 10000;
		private static final long SHORT_CLEANUP_DELAY = 200;

		private McDiskCacheCleaner() {
			cleanerJob.setPriority(Job.DECORATE);
			cleanerJob.setSystem(true);
			cleanerJob.schedule(LONG_CLEANUP_DELAY);
		}

		private boolean shutdownListenerAdded = false;

		/**
		 * A synchronized list, because scheduleDelete adds from cache threads while the job
		 * removes from its own.
		 */
		final MiList<File> deleteDirs = McTypeSafe.convertList(Collections.synchronizedList(new ArrayList<File>()));

		final Job cleanerJob = new Job("Disk cache cleaner") {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				if (!deleteDirs.isEmpty()) {
					File deleteFile = deleteDirs.remove(0);
					tryDeleteDir(deleteFile);
					schedule(SHORT_CLEANUP_DELAY);
				} else {
					schedule(LONG_CLEANUP_DELAY);
				}
				return Status.OK_STATUS;
			}
		};

		/**
		 * While the workbench runs, the folder is queued, and a listener registered on the first
		 * call makes shutdown wait for a running job (polling every 100 ms), cancel it, and delete
		 * every folder still queued. Without a workbench, the folder is deleted at once on the
		 * calling thread.
		 */
		private void scheduleDelete(File deleteDir) {
			if (PlatformUI.isWorkbenchRunning()) {
				if (!shutdownListenerAdded) {
					PlatformUI.getWorkbench().addWorkbenchListener(new IWorkbenchListener() {
						@Override
						public boolean preShutdown(IWorkbench workbench, boolean forced) {
							while (cleanerJob.getState() == Job.RUNNING) {
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {}
							}
							cleanerJob.cancel();
							return true;
						}

						@Override
						public void postShutdown(IWorkbench workbench) {
							for (File deleteDir : deleteDirs) {
								tryDeleteDir(deleteDir);
							}
						}
					});
					shutdownListenerAdded = true;
				}
				deleteDirs.add(deleteDir);
			} else {
				tryDeleteDir(deleteDir);
			}
		}

		@SuppressWarnings({ "ProhibitedExceptionCaught", "ProhibitedExceptionDeclared" })
		final void tryDeleteDir(File deleteDir) {
			try {
				McFileUtil.deleteDirectory(deleteDir);
			} catch (Throwable e) {
				if (dclogger.isErrorEnabled()) dclogger.error("Cannot delete cache {} ({})", deleteDir, e.getMessage());
			}
		}
	}
}
