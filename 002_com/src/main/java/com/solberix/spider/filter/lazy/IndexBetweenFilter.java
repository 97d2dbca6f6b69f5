/*
 * Matches rows whose dic index lies between two bounds, both inclusive. The group-index bounds are
 * converted to dic indexes once, at construction, so each match costs one lookup and two
 * comparisons.
 */
package com.solberix.spider.filter.lazy;

import com.solberix.api.model.ColReadService;

class IndexBetweenFilter implements SpiderFilter {

    private int minDicIndex;
    private int maxDicIndex;

    private ColReadService service;

    public IndexBetweenFilter(int min, int max, ColReadService service) {
        this.maxDicIndex = service.getDicIndexByGroupIndex(max);
        this.minDicIndex = service.getDicIndexByGroupIndex(min);
        this.service = service;
    }

    @Override
    public boolean match(int row) {
        int index = service.getDicIndexByRow(row);
        return minDicIndex <= index && index <= maxDicIndex;
    }
}
