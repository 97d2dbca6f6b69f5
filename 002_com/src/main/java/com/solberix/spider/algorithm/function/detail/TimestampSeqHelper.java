/*
 * Collects a timestamp column for detail queries: each add reads the detail value of a row,
 * converts it with CastUtils.toTimestamp and appends it, and getColumn wraps the values, in add
 * order, as a TimestampColumnar.
 */
package com.solberix.spider.algorithm.function.detail;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.common.struct.columnar.TimestampColumnar;
import com.solberix.utils.CastUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class TimestampSeqHelper implements DetailHelper {
    private final ColReadService service;
    private final List<Timestamp> values;

    TimestampSeqHelper(ColReadService service) {
        this.service = service;
        values = new ArrayList<>();
    }

    @Override
    public void add(int row) {
        values.add(CastUtils.toTimestamp(service.getDetailValue(row)));
    }

    @Override
    public Columnar getColumn() {
        return TimestampColumnar.create(values);
    }
}
