package com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl;

import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrderType;
import com.solberix.selector.api.projection.Dimension;
import com.fr.stable.AssistUtils;

/**
 * Plain sort of a dimension by its own values, with no extra fields beyond the base class.
 */
public class DimensionHyperOrder extends AbstractHyperOrder {
    public DimensionHyperOrder(Dimension dimension, HyperOrderType orderType) {
        super(dimension, orderType);
    }

    @Override
    public <T> T accept(HyperOrderVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // The exact-class check keeps a gist or measure order with the same dimension and type
        // from counting as equal.
        return o instanceof DimensionHyperOrder && super.equals(o);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode());
    }
}
