/*
 * Matches a row when the column's detail value for that row, turned into a string by CastUtils,
 * contains the substring given at construction.
 */
package com.solberix.spider.filter.lazy;

import com.solberix.api.model.ColReadService;
import com.solberix.utils.CastUtils;
import com.solberix.utils.StringUtils;

class ContainsFilter implements SpiderFilter {

    private String value;

    private ColReadService service;

    public ContainsFilter(ColReadService service, String value) {
        this.value = value;
        this.service = service;
    }

    @Override
    public boolean match(int row) {
        return StringUtils.contains(CastUtils.toString(service.getDetailValue(row)), value);
    }
}
