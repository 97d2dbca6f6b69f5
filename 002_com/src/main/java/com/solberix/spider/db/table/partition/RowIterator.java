/*
 * Iterates rows: open before reading, next to advance, getRow for the current row.
 */
package com.solberix.spider.db.table.partition;

import com.solberix.spider.db.table.row.Row;

import java.io.Closeable;

public interface RowIterator extends Closeable {

    /**
     * 初始化资源
     */
    void open();

    /**
     * 是否有下一个
     */
    boolean hasNext();

    boolean next();


    Row getRow();

    /**
     * Redeclared without IOException so callers need not catch it.
     */
    @Override
    void close();
}
