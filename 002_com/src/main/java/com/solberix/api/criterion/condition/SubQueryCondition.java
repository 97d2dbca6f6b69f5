/*
 * A single condition that dispatches itself to a sub-query visitor and returns that visitor's
 * result.
 */
package com.solberix.api.criterion.condition;

public interface SubQueryCondition extends SingleCondition {
    <T> T accept(SubQueryConditionVisitor<T> o);
}
