package com.solberix.booster.map;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.common.struct.columnar.LongColumnar;

/**
 * Holds the long detail values of the rows added, in the order add is called.
 */
public class LongSeqDetailCol implements DetailCol {
    private ColReadService<Long> service;
    private LongColumnar columnar;

    public LongSeqDetailCol(ColReadService<Long> service) {
        this.service = service;
        this.columnar = LongColumnar.empty();
    }

    @Override
    public void add(int row) {
        columnar.addLong(service.getLongDetailValue(row));
    }

    @Override
    public Columnar getColumnar() {
        return columnar;
    }
}
