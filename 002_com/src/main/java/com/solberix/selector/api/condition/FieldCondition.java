/*
 * Single condition tied to one Dimension, with its own FieldConditionVisitor dispatch.
 */
package com.solberix.selector.api.condition;

import com.solberix.selector.api.projection.Dimension;

public interface FieldCondition extends SingleCondition {

    Dimension getDimension();

    <T> T accept(FieldConditionVisitor<T> visitor);
}
