package com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl;

import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrderType;
import com.solberix.selector.api.projection.Dimension;
import com.fr.stable.AssistUtils;

/**
 * Sort rule that orders one dimension by another dimension, the gist, in the given direction.
 * Equality and hashing add the gist to the base fields.
 */
public class DimensionGistHyperOrder extends AbstractHyperOrder {
    private Dimension gist;

    public DimensionGistHyperOrder(Dimension dimension, HyperOrderType orderType, Dimension gist) {
        super(dimension, orderType);
        this.gist = gist;
    }

    public Dimension getGist() {
        return gist;
    }

    @Override
    public <T> T accept(HyperOrderVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // The gist must match as well as the dimension and the type.
        return o instanceof DimensionGistHyperOrder && super.equals(o)
                && AssistUtils.equals(this.gist, ((DimensionGistHyperOrder) o).gist);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), gist);
    }
}
