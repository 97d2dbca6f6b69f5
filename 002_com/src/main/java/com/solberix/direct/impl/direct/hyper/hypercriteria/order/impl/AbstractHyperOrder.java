/*
 * Shared base for the dimension-based sort rules. It holds the dimension being sorted and the
 * order type. It also supplies equality and hashing over those two fields, which each subclass
 * extends with its own extra field and a stricter type check.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl;

import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrderType;
import com.solberix.selector.api.projection.Dimension;
import com.fr.stable.AssistUtils;

public abstract class AbstractHyperOrder implements HyperOrder {
    protected Dimension dimension;
    protected HyperOrderType orderType;

    public AbstractHyperOrder(Dimension dimension, HyperOrderType orderType) {
        this.dimension = dimension;
        this.orderType = orderType;
    }

    /**
     * Returns the dimension being sorted.
     */
    public Dimension getBasic() {
        return dimension;
    }

    @Override
    public HyperOrderType getType() {
        return orderType;
    }

    @Override
    public boolean equals(Object o) {
        // Accepts any AbstractHyperOrder subclass. Subclasses narrow this with their own
        // instanceof test before calling it, so orders of different kinds never compare equal.
        return o instanceof AbstractHyperOrder &&
                AssistUtils.equals(this.dimension, ((AbstractHyperOrder) o).dimension) &&
                AssistUtils.equals(this.orderType, ((AbstractHyperOrder) o).orderType);

    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dimension, orderType);
    }
}
