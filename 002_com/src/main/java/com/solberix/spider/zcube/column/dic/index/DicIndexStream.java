/*
 * Contract for reading row group indices one at a time, where next reports whether more remain.
 */
package com.solberix.spider.zcube.column.dic.index;

import com.solberix.api.data.columnar.ColumnMeta;

import java.io.Closeable;
import java.io.IOException;

public interface DicIndexStream extends Closeable {
    int read() throws IOException;

    boolean next();

    ColumnMeta getMeta();
}
