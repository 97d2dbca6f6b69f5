/*
 * Exposes a MultiColumnar as a column read service that hands out a SummaryValue for each row,
 * with row count and type taken from the columnar. It holds no resources, so close does nothing.
 * Comparing rows is refused with UnsupportedOperationException, as it is in the columnar itself.
 */
package com.solberix.spider.model;

import com.solberix.api.model.AbstractColReadService;
import com.solberix.constant.Type;
import com.solberix.spider.algorithm.function.summary.SummaryValue;
import com.solberix.spider.algorithm.function.summary.SummaryValueReadable;

class MemoryMultiService<T> extends AbstractColReadService<T> implements SummaryValueReadable {
    private MultiColumnar columnar;

    public MemoryMultiService(MultiColumnar columnar) {
        this.columnar = columnar;
    }

    @Override
    public SummaryValue getSummaryValue(int row) {
        return columnar.getSummaryValue(row);
    }

    @Override
    public int getRowCount() {
        return columnar.getSize();
    }

    @Override
    public boolean hasGroup() {
        return false;
    }

    @Override
    public Type getType() {
        // The type comes from the columnar's metadata, which MultiColumnar rebuilds on each call.
        return columnar.getMeta().getType();
    }

    @Override
    public boolean hasGVI() {
        return false;
    }

    @Override
    public void close() {
        // do nothing
    }

    @Override
    public int compare(int row1, int row2) {
        throw new UnsupportedOperationException("should not call this method");
    }
}
