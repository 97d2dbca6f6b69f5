/*
 * A single method that produces a SpiderFilter on each call.
 */
package com.solberix.spider.filter.lazy;

/**
 * Builds a row filter.
 */
public interface SpiderFilterBuilder {

    SpiderFilter build();
}
