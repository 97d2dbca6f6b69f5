/*
 * Static shortcuts that hand table size estimation to the default strategy from
 * TableEstimateFactory, either without a row count or with an explicit row count passed through
 * unchanged.
 */
package com.solberix.spider.common.helper;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.table.estimate.TableEstimateFactory;

public class TableEstimateHelper {
    public static long estimateSize(DB db, String table) {
        return TableEstimateFactory.defaultStrategy().estimateSize(db, table);
    }

    public static long estimateSize(DB db, String table, int rowCount) {
        return TableEstimateFactory.defaultStrategy().estimateSize(db, table, rowCount);
    }
}
