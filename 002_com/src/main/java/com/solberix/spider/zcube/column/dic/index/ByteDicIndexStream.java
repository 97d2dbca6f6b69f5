/*
 * Reads one group index per row as a single byte. Each read advances the shared counter and fails
 * with IllegalStateException once every row has been consumed.
 */
package com.solberix.spider.zcube.column.dic.index;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.io.Input;
import com.google.common.base.Preconditions;

import java.io.IOException;

public class ByteDicIndexStream extends AbsDicIndexStream {
    public ByteDicIndexStream(ColumnMeta columnMeta, Input indexInput) {
        super(columnMeta, indexInput);
    }

    @Override
    public int read() throws IOException {
        Preconditions.checkState(count < row);
        count++;
        return indexInput.readByte();
    }
}
