/*
 * Supplies a numeric summary for a key, looked up on demand.
 */
package com.solberix.spider.impl.model;

public interface SummaryContainer<KEY> {
    double getSummary(KEY key);
}
