/*
 * Serializable, immutable sort entry pairing an OrderType with a Dimension, processed by passing
 * an OrderVisitor to accept.
 */
package com.solberix.selector.api.order;

import com.solberix.api.criterion.Immutable;
import com.solberix.selector.api.projection.Dimension;

import java.io.Serializable;

public interface Order extends Serializable, Immutable {

    OrderType getType();

    Dimension getDimension();

    <T> T accept(OrderVisitor<T> visitor);
}
