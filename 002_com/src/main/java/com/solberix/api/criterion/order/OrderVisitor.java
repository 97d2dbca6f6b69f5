/*
 * Visitor over sort keys; OrderImpl is the only kind it dispatches on.
 */
package com.solberix.api.criterion.order;

import com.solberix.impl.criterion.order.OrderImpl;

public interface OrderVisitor<T> {
    T visit(OrderImpl order);
}
