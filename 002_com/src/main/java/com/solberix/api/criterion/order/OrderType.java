/*
 * Three sort states a key can carry: ascending, descending, or none.
 */
package com.solberix.api.criterion.order;

/**
 * Sort direction.
 */
public enum OrderType {
    ASC,
    DESC,
    NO_ORDER
}
