/*
 * Matches a row when the column's detail value for that row, turned into a string by CastUtils,
 * ends with the suffix given at construction.
 */
package com.solberix.spider.filter.lazy;

import com.solberix.api.model.ColReadService;
import com.solberix.utils.CastUtils;
import com.solberix.utils.StringUtils;

class EndWithFilter implements SpiderFilter {

    private String value;

    private ColReadService service;

    public EndWithFilter(ColReadService service, String value) {
        this.value = value;
        this.service = service;
    }

    @Override
    public boolean match(int row) {
        return StringUtils.endsWith(CastUtils.toString(service.getDetailValue(row)), value);
    }
}
