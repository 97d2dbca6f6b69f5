/*
 * Defers creating a substring filter until build(). That call converts the stored value to a
 * string with CastUtils and hands it to ContainsFilter.
 */
package com.solberix.spider.filter.lazy;

import com.solberix.api.model.ColReadService;
import com.solberix.utils.CastUtils;

class SeqContainsFilterBuilder implements SpiderFilterBuilder {

    private ColReadService service;

    private Object value;

    public SeqContainsFilterBuilder(ColReadService service, Object value) {
        this.service = service;
        this.value = value;
    }

    @Override
    public SpiderFilter build() {
        return new ContainsFilter(service, CastUtils.toString(value));
    }
}
