/*
 * Builds a timestamp column by appending, for each row number passed to add, the detail value the
 * read service returns for that row.
 */
package com.solberix.booster.map;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.common.struct.columnar.TimestampColumnar;

import java.sql.Timestamp;

public class TimestampSeqDetailCol implements DetailCol {
    private ColReadService<Timestamp> service;
    private TimestampColumnar columnar;


    public TimestampSeqDetailCol(ColReadService<Timestamp> service) {
        this.service = service;
        columnar = TimestampColumnar.empty();
    }

    @Override
    public void add(int row) {
        // Column position follows the order of add calls; a row added twice appears twice.
        columnar.addTimestamp(service.getDetailValue(row));
    }

    @Override
    public Columnar getColumnar() {
        return columnar;
    }
}
