/*
 * Declares one method returning a row iterator over the implementor's rows.
 */
package com.solberix.spider.db.table;

import com.solberix.spider.db.table.partition.RowIterator;

public interface RowReadable {
    RowIterator getRowIterator();
}
