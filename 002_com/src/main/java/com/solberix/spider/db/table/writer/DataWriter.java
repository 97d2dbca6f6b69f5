/*
 * Add rows one at a time, then flush, commit, or fail the whole write.
 */
package com.solberix.spider.db.table.writer;

import com.solberix.spider.db.table.row.Row;

/**
 * 用于写入列式存储的数据
 */
public interface DataWriter {

    void addRow(Row row);

    void flush();

    void commit();

    void fail();
}
