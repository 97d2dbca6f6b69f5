/*
 * Declares random column readers looked up by index or by name, each optionally under a Function,
 * plus a mark reader and bitmap presence checks; extending Serializable lets implementations be
 * serialized.
 */
package com.solberix.spider.db.table;

import com.solberix.api.model.ColReadService;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.zcube.column.seq.MarkReadService;

import java.io.Serializable;

public interface ColumnRandomReadable extends Serializable{
    ColReadService getColumnRandomRead(int col);

    ColReadService getColumnRandomRead(String columnName);

    ColReadService getColumnRandomRead(Function function, int col);

    ColReadService getColumnRandomRead(Function function, String columnName);

    MarkReadService getMark();

    boolean hasBitmap(String columnName);

    boolean hasBitmap(Function function, String columnName);
}
