/*
 * Wraps a single Dimension as a HyperDimension value. Equality and hashing follow the wrapped
 * dimension alone. Text output is left to AssistUtils.toString on the whole object.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria.dimension;

import com.solberix.selector.api.projection.Dimension;
import com.fr.stable.AssistUtils;

public class HyperBaseDimension implements HyperDimension {
    private Dimension dimension;

    public HyperBaseDimension(Dimension dimension) {
        this.dimension = dimension;
    }

    @Override
    public Dimension getDimension() {
        return dimension;
    }

    @Override
    public boolean equals(Object obj) {
        // Only another HyperBaseDimension can be equal, and only when its wrapped dimension
        // matches.
        return obj instanceof HyperBaseDimension
                && AssistUtils.equals(dimension, ((HyperBaseDimension) obj).dimension);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dimension);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
