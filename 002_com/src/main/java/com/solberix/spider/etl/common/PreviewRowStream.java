/*
 * Wraps a row stream and stops after a fixed number of reads, passing column and close calls
 * straight through.
 */
package com.solberix.spider.etl.common;

import com.solberix.spider.db.column.ColumnInfo;

import java.io.IOException;
import java.util.List;

public class PreviewRowStream implements RowStream {
    private RowStream inner;
    private int rowLimit;
    private int rowFetched = 0;

    public PreviewRowStream(RowStream inner, int preLimit) {

        this.inner = inner;
        this.rowLimit = preLimit;
    }

    @Override
    public Object[] getRow() {
        // The counter rises on every read below the limit, even after the inner stream has
        // returned null. A limit of 0 or less yields no rows.
        if (rowFetched < rowLimit) {
            rowFetched++;
            return inner.getRow();
        } else {
            return null;
        }
    }

    @Override
    public List<ColumnInfo> getColumnList() {
        return inner.getColumnList();
    }

    @Override
    public void close() throws IOException {
        inner.close();
    }
}
