/*
 * Builds a filter that matches rows whose detail value the column reports as null, asking
 * isDetailValueNull for each row.
 */
package com.solberix.spider.filter.lazy;

import com.solberix.api.model.ColReadService;

class SeqNullFilterBuilder implements SpiderFilterBuilder {

    private ColReadService service;

    public SeqNullFilterBuilder(ColReadService service) {
        this.service = service;
    }

    @Override
    public SpiderFilter build() {
        return row -> service.isDetailValueNull(row);
    }
}
