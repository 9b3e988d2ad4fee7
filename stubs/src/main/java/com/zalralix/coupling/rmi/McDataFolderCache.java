// Stand-in for the ERP server's resource store: the files of its data folder, fetched by key (= file name), read-only.
package com.zalralix.coupling.rmi;

import com.zalralix.api.McResourceNotFoundException;
import com.zalralix.api.cache.McResourceCacheBase;
import com.zalralix.util.McFileResource;
import com.zalralix.util.McOpt;
import com.zalralix.util.MiFileDescriptor;
import com.zalralix.util.MiOpt;
import com.zalralix.util.caching.MiCacheControl;
import com.zalralix.util.errorhandling.McError;

import java.io.File;
import java.io.IOException;

final class McDataFolderCache extends McResourceCacheBase {

	private final File folder;

	McDataFolderCache(File folder) {
		super("Data folder " + folder, true);
		this.folder = folder;
	}

	private File file(MiFileDescriptor resource) {
		return new File(folder, resource.getKey().asCanonical());
	}

	@Override
	public McFileResource fetch(MiFileDescriptor resource) throws McResourceNotFoundException {
		if (!isCached(resource)) {
			throw new McResourceNotFoundException(resource.getKey().asString());
		}
		try {
			return new McFileResource(file(resource));
		} catch (IOException e) {
			throw new McResourceNotFoundException(resource.getKey().asString(), e);
		}
	}

	@Override
	public boolean isCached(MiFileDescriptor resource) {
		return isEnabled() && file(resource).isFile();
	}

	@Override
	protected McFileResource storeResource(McFileResource resource) {
		throw McError.createNotSupported("The data folder is read-only: " + resource.getKey());
	}

	@Override
	public boolean isEmpty() {
		final String[] names = folder.list();
		return names == null || names.length == 0;
	}

	@Override
	public MiOpt<MiCacheControl> getEmbeddedCache() {
		return McOpt.none();
	}
}
