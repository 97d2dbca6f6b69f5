/*
 * Read-side local table whose satellites are built as LocalReadSatellite.
 */
package com.solberix.spider.local;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.table.AbstractReadableTable;

public class LocalReadTable extends AbstractReadableTable {
    public LocalReadTable(DB db, String tablePath) {
        super(db, tablePath, LocalReadSatellite::new);
    }
}
