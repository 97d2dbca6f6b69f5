/*
 * The whole identity is the string returned by getKey.
 */
package com.solberix.api.model;

/**
 * Identifies the BI table (widget data set) a query is made for, e.g. for caching its results.
 */
public interface BITableKey {
    String getKey();
}
