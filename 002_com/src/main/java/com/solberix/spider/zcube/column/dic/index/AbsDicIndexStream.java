/*
 * Base for sequential readers of a dictionary column's per-row group indices. It keeps the column
 * meta, takes the row count from it, and registers the index input for closing. It also tracks how
 * many values the subclasses have read, so next() can report whether any remain.
 */
package com.solberix.spider.zcube.column.dic.index;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.io.Input;
import com.google.common.io.Closer;

import java.io.IOException;

import javax.validation.constraints.NotNull;

public abstract class AbsDicIndexStream implements DicIndexStream {
    protected final ColumnMeta columnMeta;
    protected final Closer closer = Closer.create();
    protected final Input indexInput;
    protected final int row;
    protected int count = 0;

    public AbsDicIndexStream(@NotNull ColumnMeta columnMeta, @NotNull Input indexInput) {
        this.columnMeta = columnMeta;
        this.indexInput = closer.register(indexInput);
        this.row = columnMeta.getRowSize();
    }

    @Override
    public boolean next() {
        return count < row;
    }

    @Override
    public ColumnMeta getMeta() {
        return columnMeta;
    }

    @Override
    public void close() throws IOException {
        closer.close();
    }
}
