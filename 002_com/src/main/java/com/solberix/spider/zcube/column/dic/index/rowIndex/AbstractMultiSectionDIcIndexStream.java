/*
 * Streams a column's dictionary indexes row by row. Each read asks the read service for the
 * dictionary index at a private cursor and then advances it, while next only tests whether rows
 * remain and never moves the cursor. Subclass constructors must set readService, rowCount and meta
 * before any read.
 */
package com.solberix.spider.zcube.column.dic.index.rowIndex;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.zcube.column.dic.index.DicIndexStream;
import com.solberix.utils.CloseUtils;
import com.google.common.base.Preconditions;

import java.io.IOException;

public abstract class AbstractMultiSectionDIcIndexStream implements DicIndexStream {
    ColReadService readService;
    int rowCount;
    private int rowIndex = 0;
    ColumnMeta meta;


    @Override
    public int read() throws IOException {
        // Reading past the last of rowCount rows fails with IllegalStateException instead of
        // asking the service for a missing row.
        Preconditions.checkState(rowIndex < rowCount);
        int result = readService.getDicIndexByRow(rowIndex);
        rowIndex++;
        return result;
    }

    @Override
    public boolean next() {
        // Callers loop with next, then read, because next does not consume a row.
        return rowIndex < rowCount;
    }

    @Override
    public ColumnMeta getMeta() {
        return meta;
    }

    @Override
    public void close() throws IOException {
        CloseUtils.closeSafety(readService);
    }
}
