/*
 * Read-only contract pairing a list of dimensions with one condition; implementations must be
 * serializable and carry the Immutable marker.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria.condition;

import com.solberix.api.criterion.Immutable;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;

import java.io.Serializable;
import java.util.List;

public interface DimensionCondition extends Serializable, Immutable {
    List<Dimension> getDimensions();

    Condition getCondition();
}
