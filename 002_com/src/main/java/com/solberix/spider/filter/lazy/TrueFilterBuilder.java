/*
 * Each build call returns a new TrueFilter.
 */
package com.solberix.spider.filter.lazy;

/**
 * Builds a filter matching every row.
 */
public class TrueFilterBuilder implements SpiderFilterBuilder {

    @Override
    public SpiderFilter build() {
        return new TrueFilter();
    }
}
