// Stand-in for the platform's navigation command.
package com.zalralix.api.workspace.request.strategy;

import java.io.Serializable;

public interface MiNavigationCommand extends Serializable {
}
