/*
 * Fills a boolean result column. Each add reads that row's detail value from the column service
 * and appends it, so position i of the columnar holds the row from the i-th call.
 */
package com.solberix.booster.map;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.common.struct.columnar.BoolColumnar;

/**
 * Holds the bool detail values of the rows added, in the order add is called.
 */
public class BoolSeqDetailCol implements DetailCol {
    private ColReadService<Boolean> service;
    private BoolColumnar columnar;

    public BoolSeqDetailCol(ColReadService<Boolean> service) {
        this.service = service;
        this.columnar = BoolColumnar.empty();
    }

    @Override
    public void add(int row) {
        // Rows are neither checked nor deduplicated, so adding row 7 twice gives two entries.
        columnar.addBool(service.getBoolDetailValue(row));
    }

    @Override
    public Columnar getColumnar() {
        return columnar;
    }
}
