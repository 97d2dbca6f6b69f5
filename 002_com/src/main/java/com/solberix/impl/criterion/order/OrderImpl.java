/*
 * Sort instruction that pairs the projection to sort by with the order type; equality, hashing and
 * printing use both.
 */
package com.solberix.impl.criterion.order;

import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.criterion.order.OrderVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.fr.stable.AssistUtils;

public class OrderImpl implements Order {

    private final Projection projection;
    private final OrderType orderType;

    public OrderImpl(Projection projection, OrderType orderType) {
        this.projection = projection;
        this.orderType = orderType;
    }

    @Override
    public OrderType getType() {
        return orderType;
    }

    @Override
    public Projection getProjection() {
        return projection;
    }

    @Override
    public <T> T accept(OrderVisitor<T> visitor) {
        // Double dispatch: the visitor's visit receives this as an OrderImpl, and its result comes
        // back unchanged, so the caller gets the visitor's type T.
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Orders on the same projection with different order types are unequal.
        return o instanceof OrderImpl
                && AssistUtils.equals(projection, ((OrderImpl) o).projection)
                && AssistUtils.equals(orderType, ((OrderImpl) o).orderType);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(projection, orderType);
    }

    @Override
    public String toString() {
        return "{\"projection\":" + projection + ",\"orderType\":" + orderType + "}";
    }
}
