/*
 * Collects a time column for detail queries: each add reads the detail value of a row, converts it
 * with CastUtils.toTime and appends it, and getColumn wraps the values, in add order, as a
 * TimeColumnar.
 */
package com.solberix.spider.algorithm.function.detail;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.common.struct.columnar.TimeColumnar;
import com.solberix.utils.CastUtils;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

public class TimeSeqHelper implements DetailHelper {
    private final ColReadService service;
    private final List<Time> values;

    TimeSeqHelper(ColReadService service) {
        this.service = service;
        values = new ArrayList<>();
    }

    @Override
    public void add(int row) {
        values.add(CastUtils.toTime(service.getDetailValue(row)));
    }

    @Override
    public Columnar getColumn() {
        return TimeColumnar.create(values);
    }
}
