/*
 * Single condition bound to one projection, dispatched to field-condition visitors according to
 * its concrete class.
 */
package com.solberix.api.criterion.condition;

import com.solberix.api.criterion.projection.Projection;

/**
 * A single condition on the values of one projection.
 */
public interface FieldCondition extends SingleCondition {
    Projection getProjection();

    <T> T accept(FieldConditionVisitor<T> visitor);
}
