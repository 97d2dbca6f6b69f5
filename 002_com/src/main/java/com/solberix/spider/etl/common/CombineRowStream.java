/*
 * Concatenates several row streams, reading each one to its end before moving to the next. A null
 * from the current stream advances the index, so the combined stream ends only after the last
 * stream returns null.
 */
package com.solberix.spider.etl.common;

import com.solberix.spider.db.column.ColumnInfo;
import com.fr.log.FineLoggerFactory;

import java.io.IOException;
import java.util.List;

public class CombineRowStream implements RowStream {
    private RowStream[] rowStreams;
    private int index;

    public CombineRowStream(RowStream... rowStreams) {
        this.rowStreams = rowStreams;
        index = 0;
    }

    @Override
    public Object[] getRow() {
        if (index < rowStreams.length) {
            Object[] row = rowStreams[index].getRow();
            if (row == null) {
                index++;
                // The recursion skips empty streams. For example, with streams of 0, 0 and 3 rows,
                // the first call recurses twice and returns the third stream's first row.
                return getRow();
            }
            return row;
        }
        return null;
    }

    @Override
    public List<ColumnInfo> getColumnList() {
        // Once all streams are used up, index equals the length, so the last stream's columns are
        // reported.
        int i = index < rowStreams.length ? index : rowStreams.length - 1;
        return rowStreams[i].getColumnList();
    }

    @Override
    public void close() throws IOException {
        for (RowStream rowStream : rowStreams) {
            // Each close failure is logged and the loop carries on, so one failing stream does not
            // stop the rest from closing.
            try {
                rowStream.close();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn("Fail to close RowStream in CombineRowStream", e);
            }
        }
    }
}
