/*
 * Walks rows selected by a mark reader over a set of column readers, advancing and building a Row
 * from the current value of each column.
 */
package com.solberix.spider.db.table.partition;

import com.solberix.spider.common.struct.columnstream.AbstractRowIterator;
import com.solberix.spider.db.table.row.Row;
import com.solberix.spider.sparksql.struct.internalRow.column.ColReadServiceWrapper;
import com.solberix.spider.zcube.column.seq.MarkReadService;

public class MarkedRowIterator extends AbstractRowIterator {

    public MarkedRowIterator(MarkReadService markReadService, ColReadServiceWrapper[] services) {
        super(markReadService, services);
    }

    @Override
    public void open() {
        // do nothing
    }

    @Override
    public boolean next() {
        // Advancement is delegated entirely to the superclass's nextAvailable.
        return nextAvailable();
    }

    /**
     * Advances up to limit rows and returns how many were actually passed; with limit 5 and 3 rows
     * left it returns 3.
     */
    public long skip(long limit) {
        long result = 0;
        for (int i = 0; i < limit; i++) {
            if (next()) {
                result++;
            } else {
                break;
            }
        }
        return result;
    }

    @Override
    public Row getRow() {
        // Builds a fresh array per call; a null column reader yields a null value in that slot.
        Object values[] = new Object[serviceWrappers.length];
        for (int i = 0; i < serviceWrappers.length; i++) {
            if (serviceWrappers[i] == null) {
                values[i] = null;
            } else {
                values[i] = serviceWrappers[i].getObject();
            }
        }
        return Row.Default.create(values);
    }


}
