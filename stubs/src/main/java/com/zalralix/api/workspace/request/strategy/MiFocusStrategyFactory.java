// Stand-in for the platform's focus strategy factory.
package com.zalralix.api.workspace.request.strategy;

public interface MiFocusStrategyFactory {
}
