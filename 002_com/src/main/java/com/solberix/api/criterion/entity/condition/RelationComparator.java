/*
 * Comparison operators for the two sides of a relation condition, dispatched through
 * RelationCompareVisitor.
 */
package com.solberix.api.criterion.entity.condition;

/**
 * How the two sides of a relation condition are compared. EQUALS_WITH_NULL also matches two nulls.
 */
public enum RelationComparator {
    EQUALS,
    NOT_EQUALS,
    GREATER,
    GREATER_OR_EQUALS,
    LESS,
    LESS_OR_EQUALS,
    EQUALS_WITH_NULL
}
