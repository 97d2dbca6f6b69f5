/*
 * Declares column meta lookup by column index, optionally under a Function.
 */
package com.solberix.spider.db.table;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.spider.db.table.function.Function;

public interface ColumnMetaReadable {
    ColumnMeta getColumnMeta(int col);
    ColumnMeta getColumnMeta(Function function, int col);
}
