/*
 * Matches rows whose dic index equals that of a given group index. The mapping is done once in the
 * constructor, so each match needs one lookup.
 */
package com.solberix.spider.filter.lazy;

import com.solberix.api.model.ColReadService;

class IndexEqualsFilter implements SpiderFilter {

    private int dicIndex;

    private ColReadService service;

    public IndexEqualsFilter(int index, ColReadService service) {
        this.dicIndex = service.getDicIndexByGroupIndex(index);
        this.service = service;
    }

    @Override
    public boolean match(int row) {
        return dicIndex == service.getDicIndexByRow(row);
    }
}
