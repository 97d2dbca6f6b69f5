/*
 * Serializable, Immutable-marked contract exposing the one Dimension a hyper dimension stands for.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria.dimension;

import com.solberix.api.criterion.Immutable;
import com.solberix.selector.api.projection.Dimension;

import java.io.Serializable;

public interface HyperDimension extends Serializable,Immutable {
    Dimension getDimension();
}
