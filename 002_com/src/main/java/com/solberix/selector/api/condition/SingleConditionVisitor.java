/*
 * Single-case visitor: every single condition reaches it as a FieldCondition.
 */
package com.solberix.selector.api.condition;

/**
 * Visits a single condition; every single condition of the selector is bound to a dimension.
 */
public interface SingleConditionVisitor<T> {

    T visit(FieldCondition condition);
}
