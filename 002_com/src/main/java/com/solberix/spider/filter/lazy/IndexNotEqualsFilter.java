/*
 * Matches rows whose dic index differs from that of a given group index. The index field holds the
 * mapped dic index, not the group index passed in.
 */
package com.solberix.spider.filter.lazy;

import com.solberix.api.model.ColReadService;

class IndexNotEqualsFilter implements SpiderFilter {

    private int index;

    private ColReadService service;

    public IndexNotEqualsFilter(int index, ColReadService service) {
        this.index = service.getDicIndexByGroupIndex(index);
        this.service = service;
    }

    @Override
    public boolean match(int row) {
        return index != service.getDicIndexByRow(row);
    }
}
