// Stand-in for the platform's typed view of an Eclipse extension point.
package com.zalralix.equinox;

import com.zalralix.util.MiOpt;
import com.zalralix.util.eclipse.MiPluginId;
import com.zalralix.util.typesafe.MiList;

public interface MiExtensionPoint<T> {

	MiList<T> getAllExtensions();

	MiOpt<T> getExtension(MiPluginId id);
}
