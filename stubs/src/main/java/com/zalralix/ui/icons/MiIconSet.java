// Stand-in for the platform's named icon set.
package com.zalralix.ui.icons;

import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;

import org.eclipse.jface.resource.ImageDescriptor;

public interface MiIconSet {

	MiOpt<ImageDescriptor> getImageDescriptor(MiKey iconName);
}
