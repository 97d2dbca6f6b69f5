package com.solberix.selector.api.condition;

/**
 * A condition that is not a combination of others.
 */
public interface SingleCondition extends Condition {

    <T> T accept(SingleConditionVisitor<T> visitor);
}
