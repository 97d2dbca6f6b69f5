package com.solberix.api.criterion.condition;

/**
 * A condition that is not a combination of others.
 */
public interface SingleCondition extends Condition {
    <T> T accept(SingleConditionVisitor<T> visitor);
}
