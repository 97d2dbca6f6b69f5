/*
 * Builds the inner filter on each build() call and wraps it in an OppositeFilter, so the result
 * negates it.
 */
package com.solberix.spider.filter.lazy;

class OppositeFilterBuilder implements SpiderFilterBuilder {
    private SpiderFilterBuilder helper;

    public OppositeFilterBuilder(SpiderFilterBuilder helper) {
        this.helper = helper;
    }

    @Override
    public SpiderFilter build() {
        return new OppositeFilter(helper.build());
    }
}
