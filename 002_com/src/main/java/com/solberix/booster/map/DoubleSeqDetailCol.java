/*
 * Fills a double result column. Each add reads that row's detail value from the column service and
 * appends it, so position i of the columnar holds the row from the i-th call.
 */
package com.solberix.booster.map;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.common.struct.columnar.DoubleColumnar;

/**
 * Holds the double detail values of the rows added, in the order add is called.
 */
public class DoubleSeqDetailCol implements DetailCol {
    private ColReadService<Double> service;
    private DoubleColumnar columnar;

    public DoubleSeqDetailCol(ColReadService<Double> service) {
        this.service = service;
        this.columnar = DoubleColumnar.empty();
    }

    @Override
    public void add(int row) {
        // Rows are neither checked nor deduplicated, so adding the same row twice appends its
        // value twice.
        columnar.addDouble(service.getDoubleDetailValue(row));
    }

    @Override
    public Columnar getColumnar() {
        return columnar;
    }
}
