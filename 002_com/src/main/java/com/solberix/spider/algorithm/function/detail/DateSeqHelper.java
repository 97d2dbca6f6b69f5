/*
 * Collects a date column for detail queries: each add reads the detail value of a row, converts it
 * with CastUtils.toDate and appends it, and getColumn wraps the values, in add order, as a
 * DateColumnar.
 */
package com.solberix.spider.algorithm.function.detail;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.common.struct.columnar.DateColumnar;
import com.solberix.utils.CastUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class DateSeqHelper implements DetailHelper {
    private final ColReadService service;
    private final List<Date> values;

    DateSeqHelper(ColReadService service) {
        this.service = service;
        values = new ArrayList<>();
    }

    @Override
    public void add(int row) {
        values.add(CastUtils.toDate(service.getDetailValue(row)));
    }

    @Override
    public Columnar getColumn() {
        return DateColumnar.create(values);
    }
}
