/*
 * Three comparison kinds, declared as plain enum constants with no behaviour of their own.
 */
package com.solberix.spider.filter.hungry;

/**
 * The comparisons a column scan runs; the others are their complements.
 */
public enum CompareType {
    Equals,
    greaterOrEq,
    lessOrEq
}
