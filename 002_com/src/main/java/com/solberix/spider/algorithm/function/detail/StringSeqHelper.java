/*
 * Collects a string column for detail queries: each add reads the detail value of a row, converts
 * it with CastUtils.toString and appends it, and getColumn wraps the values, in add order, as a
 * StringColumnar.
 */
package com.solberix.spider.algorithm.function.detail;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.common.struct.columnar.StringColumnar;
import com.solberix.utils.CastUtils;

import java.util.ArrayList;
import java.util.List;

public class StringSeqHelper implements DetailHelper {
    private final ColReadService service;
    private final List<String> values;

    StringSeqHelper(ColReadService service) {
        this.service = service;
        values = new ArrayList<>();
    }

    @Override
    public void add(int row) {
        values.add(CastUtils.toString(service.getDetailValue(row)));
    }

    @Override
    public Columnar getColumn() {
        return StringColumnar.create(values);
    }
}
