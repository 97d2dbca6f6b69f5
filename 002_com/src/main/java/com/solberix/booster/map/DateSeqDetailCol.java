/*
 * Collects date values for chosen rows into a DateColumnar. Each add reads that row's detail value
 * from the column service and appends it, so getColumnar holds the values in call order.
 */
package com.solberix.booster.map;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.common.struct.columnar.DateColumnar;

import java.sql.Date;

public class DateSeqDetailCol implements DetailCol {
    private ColReadService<Date> service;
    private DateColumnar columnar;

    public DateSeqDetailCol(ColReadService<Date> service) {
        this.service = service;
        this.columnar = DateColumnar.empty();
    }

    @Override
    public void add(int row) {
        columnar.addDate(service.getDetailValue(row));
    }

    @Override
    public Columnar getColumnar() {
        return columnar;
    }
}
