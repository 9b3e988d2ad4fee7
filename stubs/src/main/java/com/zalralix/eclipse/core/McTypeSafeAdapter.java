// Stand-in for the platform's type-safe access to Eclipse adapters.
package com.zalralix.eclipse.core;

import com.zalralix.util.McOpt;
import com.zalralix.util.MiOpt;

import org.eclipse.core.runtime.IAdaptable;

public final class McTypeSafeAdapter {

	private McTypeSafeAdapter() {
	}

	public static <S, T> MiOpt<T> getAdapter(Class<T> adapterType, S adaptable) {
		if (adapterType.isInstance(adaptable)) {
			return McOpt.opt(adapterType.cast(adaptable));
		}
		if (adaptable instanceof IAdaptable) {
			return McOpt.opt(((IAdaptable) adaptable).getAdapter(adapterType));
		}
		return McOpt.none();
	}
}
