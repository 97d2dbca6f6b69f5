/*
 * Returns an estimated byte size for a whole table, or for at most rowCount rows.
 */
package com.solberix.spider.db.table.estimate;

import com.solberix.spider.db.DB;

public interface TableEstimate {
    long estimateSize(DB db, String table);

    long estimateSize(DB db, String table, int rowCount);
}
