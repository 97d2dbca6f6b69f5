/*
 * Pull-style row source that also reports its columns and must be closed; getColumnSize just
 * delegates to getColumnCount.
 */
package com.solberix.spider.etl.common;

import com.solberix.spider.db.basic.ColumnAwareInfo;

import java.io.Closeable;

public interface RowStream extends ColumnAwareInfo, Closeable {
    Object[] getRow();

    default int getColumnSize(){
        return getColumnCount();
    }
}
