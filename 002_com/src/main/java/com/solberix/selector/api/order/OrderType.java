/*
 * Three directions; NO_ORDER marks a dimension that is not sorted.
 */
package com.solberix.selector.api.order;

/**
 * Sort direction of a dimension.
 */
public enum OrderType {
    ASC,
    DESC,
    NO_ORDER
}
