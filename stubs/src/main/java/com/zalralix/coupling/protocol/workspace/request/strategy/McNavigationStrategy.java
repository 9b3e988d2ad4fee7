// Stand-in for the platform's navigation strategy: full-refresh and optimized command plus focus strategies.
package com.zalralix.coupling.protocol.workspace.request.strategy;

import com.zalralix.api.workspace.request.strategy.MiFocusStrategy;
import com.zalralix.api.workspace.request.strategy.MiNavigationCommand;
import com.zalralix.api.workspace.request.strategy.MiNavigationStrategy;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;

import java.util.Collection;

public final class McNavigationStrategy implements MiNavigationStrategy {
	private static final long serialVersionUID = 1L;

	private final MiNavigationCommand fullRefreshCommand;
	private final MiNavigationCommand optimizedCommand;
	/** Highest priority first. */
	private final MiList<MiFocusStrategy> focusStrategies = McTypeSafe.createArrayList();

	private McNavigationStrategy(MiNavigationCommand fullRefreshCommand, MiNavigationCommand optimizedCommand) {
		this.fullRefreshCommand = fullRefreshCommand;
		this.optimizedCommand = optimizedCommand;
	}

	public static MiNavigationStrategy create(MiNavigationCommand fullRefreshCommand, MiNavigationCommand optimizedCommand) {
		return new McNavigationStrategy(fullRefreshCommand, optimizedCommand);
	}

	@Override
	public void addHigherPrioritizedFocusStrategies(Collection<MiFocusStrategy> strategies) {
		focusStrategies.addAll(0, strategies);
	}

	@Override
	public String toString() {
		return "strategy[full " + fullRefreshCommand + ", optimized " + optimizedCommand + ", focus " + focusStrategies + "]";
	}
}
