/*
 * Contract for a serializable, Immutable-marked holder of a single condition with no dimensions
 * attached.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria.condition;

import com.solberix.api.criterion.Immutable;
import com.solberix.selector.api.condition.Condition;

import java.io.Serializable;

public interface MeasureCondition extends Serializable, Immutable {
    Condition getCondition();
}
