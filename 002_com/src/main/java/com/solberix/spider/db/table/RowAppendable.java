/*
 * Declares row appending that ends in commit or fail, plus access to asynchronous compression
 * settings.
 */
package com.solberix.spider.db.table;

import com.solberix.spider.client.AsynCompressConfig;
import com.solberix.spider.db.table.row.Row;

public interface RowAppendable {
    void appendRow(Row row);

    void commit();

    void fail();

    AsynCompressConfig getAsynCompressConfig();
}
