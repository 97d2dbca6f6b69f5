/*
 * Pairs a dimension with an order type as a sort key; neither part is changed after construction
 * because no setter exists. Callers read both parts through the getters, or pass an OrderVisitor
 * to accept, which hands this instance straight back to the visitor's visit method. Two instances
 * are equal when both parts match.
 */
package com.solberix.selector.impl.order;

import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.order.OrderType;
import com.solberix.selector.api.order.OrderVisitor;
import com.solberix.selector.api.projection.Dimension;
import com.fr.stable.AssistUtils;

public class OrderImpl implements Order {
    private Dimension dimension;
    private OrderType orderType;

    public OrderImpl(Dimension dimension, OrderType orderType) {
        this.dimension = dimension;
        this.orderType = orderType;
    }

    @Override
    public OrderType getType() {
        return orderType;
    }

    @Override
    public Dimension getDimension() {
        return dimension;
    }

    @Override
    public <T> T accept(OrderVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * The check is instanceof, so an OrderImpl subclass with equal parts also matches.
     */
    public boolean equals(Object o) {
        return o instanceof OrderImpl && AssistUtils.equals(this.dimension, ((OrderImpl)o).dimension) && AssistUtils.equals(this.orderType, ((OrderImpl)o).orderType);
    }

    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{this.dimension, this.orderType});
    }


    @Override
    public String toString() {
        // Renders a JSON-like string under the key projection, e.g.
        // {"projection":price,"orderType":T} when the dimension prints as price and the type as T.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"projection\":").append(dimension);
        sb.append(",\"orderType\":").append(orderType);
        sb.append('}');
        return sb.toString();
    }
}
