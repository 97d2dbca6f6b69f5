/*
 * Each build call returns a new FalseFilter.
 */
package com.solberix.spider.filter.lazy;

/**
 * Builds a filter matching no row.
 */
public class FalseFilterBuilder implements SpiderFilterBuilder {

    @Override
    public SpiderFilter build() {
        return new FalseFilter();
    }
}
