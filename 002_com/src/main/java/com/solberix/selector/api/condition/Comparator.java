package com.solberix.selector.api.condition;

/**
 * How a dimension's value is compared with the condition's value.
 */
public enum Comparator {
    EQUALS,
    NOT_EQUALS,
    GREATER,
    GREATER_OR_EQUALS,
    LESS,
    LESS_OR_EQUALS,
    BEGIN_WITH,
    END_WITH,
    CONTAINS,
    NOT_BEGIN_WITH,
    NOT_END_WITH,
    NOT_CONTAINS
}
