// Stand-in for the platform's navigation strategy.
package com.zalralix.api.workspace.request.strategy;

import java.io.Serializable;
import java.util.Collection;

public interface MiNavigationStrategy extends Serializable {

	void addHigherPrioritizedFocusStrategies(Collection<MiFocusStrategy> strategies);
}
