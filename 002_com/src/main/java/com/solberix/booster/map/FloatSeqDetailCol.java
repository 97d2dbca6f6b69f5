/*
 * Fills a float result column. Each add reads that row's detail value from the column service and
 * appends it, so position i of the columnar holds the row from the i-th call.
 */
package com.solberix.booster.map;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.common.struct.columnar.FloatColumnar;

/**
 * Holds the float detail values of the rows added, in the order add is called.
 */
public class FloatSeqDetailCol implements DetailCol {
    private ColReadService<Float> service;
    private FloatColumnar columnar;

    public FloatSeqDetailCol(ColReadService<Float> service) {
        this.service = service;
        this.columnar = FloatColumnar.empty();
    }

    @Override
    public void add(int row) {
        // Rows are neither checked nor deduplicated, so adding the same row twice appends its
        // value twice.
        columnar.addFloat(service.getFloatDetailValue(row));
    }

    @Override
    public Columnar getColumnar() {
        return columnar;
    }
}
