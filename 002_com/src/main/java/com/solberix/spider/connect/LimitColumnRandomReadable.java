/*
 * Wraps a section reader so that only its first rowSize valid rows count: every column and bitmap
 * call goes straight to the wrapped reader, and only getMark is replaced. LimitMarkService walks
 * the wrapped mark's GroupValueIndex once, stopping at the limit, and copies the rows it visits
 * into a new index; all later reads answer from that index alone.
 */
package com.solberix.spider.connect;

import com.solberix.api.model.AbstractColReadService;
import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GVIFactory;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.base.gvi.RowBreakAction;
import com.solberix.constant.Type;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.zcube.column.seq.MarkReadService;

import java.io.IOException;

/**
 * A section reader that keeps only the first rowSize valid rows of the section: its mark
 * column marks those rows alone. The columns are the section's own.
 */
public class LimitColumnRandomReadable implements ColumnRandomReadable {
    private final ColumnRandomReadable readable;
    /**
     * The number of leading valid rows to keep, passed unchanged to each LimitMarkService.
     */
    private final int rowSize;

    public LimitColumnRandomReadable(ColumnRandomReadable readable, int rowSize) {
        this.readable = readable;
        this.rowSize = rowSize;
    }

    @Override
    public ColReadService getColumnRandomRead(int col) {
        return readable.getColumnRandomRead(col);
    }

    @Override
    public ColReadService getColumnRandomRead(String columnName) {
        return readable.getColumnRandomRead(columnName);
    }

    @Override
    public ColReadService getColumnRandomRead(Function function, int col) {
        return readable.getColumnRandomRead(function, col);
    }

    @Override
    public ColReadService getColumnRandomRead(Function function, String columnName) {
        return readable.getColumnRandomRead(function, columnName);
    }

    @Override
    public MarkReadService getMark() {
        // A new LimitMarkService is built on every call, so each call walks the wrapped mark
        // again.
        return new LimitMarkService(readable.getMark(), rowSize);
    }

    @Override
    public boolean hasBitmap(String columnName) {
        return readable.hasBitmap(columnName);
    }

    @Override
    public boolean hasBitmap(Function function, String columnName) {
        return readable.hasBitmap(function, columnName);
    }

    @Override
    public String toString() {
        return readable + " limit " + rowSize;
    }

    /**
     * The section's mark cut to its first limit valid rows.
     */
    private static class LimitMarkService extends AbstractColReadService<Integer> implements MarkReadService {
        private final MarkReadService mark;
        /**
         * The rows that survive the limit, filled once in the constructor and never changed after.
         */
        private final GroupValueIndex kept;

        LimitMarkService(MarkReadService mark, final int limit) {
            this.mark = mark;
            final GroupValueIndex rows = GVIFactory.createEmpty();
            // count() caps the walk at limit rows and actionPerform adds each visited row; for
            // example, with valid rows 2, 5, 9 and 11 and a limit of 3, the index holds 2, 5 and
            // 9.
            mark.getGVI().breakTraversal(new RowBreakAction() {
                @Override
                public int count() {
                    return limit;
                }

                @Override
                public void actionPerform(int row) {
                    rows.add(row);
                }
            });
            this.kept = rows;
        }

        @Override
        public Integer getDetailValue(int row) {
            // Kept rows read 1 and every other row reads 0, including valid rows past the limit,
            // such as row 11 above.
            return kept.contains(row) ? 1 : 0;
        }

        @Override
        public int getIntDetailValue(int row) {
            return kept.contains(row) ? 1 : 0;
        }

        @Override
        public boolean isDetailValueNull(int row) {
            // Every row has a value, 0 or 1, so none is null.
            return false;
        }

        @Override
        public int getRowCount() {
            // The row count stays the full section's; only the marks shrink, not the rows.
            return mark.getRowCount();
        }

        @Override
        public boolean hasGroup() {
            return false;
        }

        @Override
        public Type getType() {
            return Type.Int;
        }

        @Override
        public boolean hasGVI() {
            return true;
        }

        @Override
        public int compare(int row1, int row2) {
            // Orders rows outside the limit (0) before kept rows (1).
            return Integer.compare(getIntDetailValue(row1), getIntDetailValue(row2));
        }

        @Override
        public GroupValueIndex getGVI() {
            // Returns the kept index itself, the same object on each call.
            return kept;
        }

        @Override
        public void close() throws IOException {
            // Closing this mark also closes the wrapped mark it was built from.
            mark.close();
        }
    }
}
