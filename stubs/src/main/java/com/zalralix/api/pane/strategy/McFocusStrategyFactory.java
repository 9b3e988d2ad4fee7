// Stand-in for the platform's focus strategy factory.
package com.zalralix.api.pane.strategy;

import com.zalralix.api.workspace.request.strategy.MiFocusStrategyFactory;

public final class McFocusStrategyFactory implements MiFocusStrategyFactory {

	private static final MiFocusStrategyFactory INSTANCE = new McFocusStrategyFactory();

	private McFocusStrategyFactory() {}

	public static MiFocusStrategyFactory getInstance() {
		return INSTANCE;
	}
}
