// Stand-in for the platform's expression that prunes or hides a pane.
package com.zalralix.expression;

import java.io.Serializable;

public interface MiExpression<T> extends Serializable {
}
