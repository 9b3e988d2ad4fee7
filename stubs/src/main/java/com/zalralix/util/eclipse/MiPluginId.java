// Stand-in for the platform's plug-in id.
package com.zalralix.util.eclipse;

public interface MiPluginId {
}
