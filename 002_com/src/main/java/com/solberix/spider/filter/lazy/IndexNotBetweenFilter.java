/*
 * Complement of the between range: matches rows whose dic index is below the lower bound or above
 * the upper one. Both bounds are mapped from group indexes once, at construction.
 */
package com.solberix.spider.filter.lazy;

import com.solberix.api.model.ColReadService;

class IndexNotBetweenFilter implements SpiderFilter {


    private int min;
    private int max;

    private ColReadService service;

    public IndexNotBetweenFilter(int min, int max, ColReadService service) {
        this.min = service.getDicIndexByGroupIndex(min);
        this.max = service.getDicIndexByGroupIndex(max);
        this.service = service;
    }

    @Override
    public boolean match(int row) {
        int index = service.getDicIndexByRow(row);
        return index < min || index > max;
    }
}
