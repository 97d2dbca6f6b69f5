/*
 * Sort key of a query: the projection to sort on and its direction, open to OrderVisitor for
 * handling by implementation.
 */
package com.solberix.api.criterion.order;

import com.solberix.api.criterion.Immutable;
import com.solberix.api.criterion.projection.Projection;

import java.io.Serializable;

/**
 * Sort key: a projection and its direction.
 */
public interface Order extends Serializable, Immutable {
    OrderType getType();

    Projection getProjection();

    <T> T accept(OrderVisitor<T> visitor);
}
