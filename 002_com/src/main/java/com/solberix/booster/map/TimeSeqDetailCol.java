/*
 * Builds a time column by appending, for each row number passed to add, the detail value the read
 * service returns, in call order.
 */
package com.solberix.booster.map;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.common.struct.columnar.TimeColumnar;

import java.sql.Time;

public class TimeSeqDetailCol implements DetailCol {
    private ColReadService<Time> service;
    private TimeColumnar columnar;

    public TimeSeqDetailCol(ColReadService<Time> service) {
        this.service = service;
        columnar = TimeColumnar.empty();
    }

    @Override
    public void add(int row) {
        // No dedup or sort: a row added twice is appended twice.
        columnar.addTime(service.getDetailValue(row));
    }

    @Override
    public Columnar getColumnar() {
        return this.columnar;
    }
}
