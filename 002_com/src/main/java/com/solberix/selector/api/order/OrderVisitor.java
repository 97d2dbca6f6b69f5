/*
 * Visitor with a single case, taking the concrete order class.
 */
package com.solberix.selector.api.order;

import com.solberix.selector.impl.order.OrderImpl;

/**
 * Visits a selector order.
 */
public interface OrderVisitor<T> {

    T visit(OrderImpl order);
}
