/*
 * Visits an order and returns a new OrderImpl whose projection ShuttleHelper has run through the
 * held ProjectionShuttle, with the order type copied over as is.
 */
package com.solberix.selector.optimize.shuttle;

import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.order.OrderVisitor;
import com.solberix.impl.criterion.order.OrderImpl;

/**
 * Rebuilds an order, passing its projection through the given ProjectionShuttle; the order type is kept.
 */
public class OrderShuttle implements OrderVisitor<Order> {

    private final ProjectionShuttle projectionShuttle;

    public OrderShuttle(ProjectionShuttle projectionShuttle) {
        this.projectionShuttle = projectionShuttle;
    }

    @Override
    public Order visit(OrderImpl order) {
        return new OrderImpl(ShuttleHelper.shuttleProjection(order.getProjection(), projectionShuttle), order.getType());
    }
}
