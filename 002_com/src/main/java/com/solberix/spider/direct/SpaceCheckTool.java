/*
 * Contract for sizing tables, a DB and the partition holding it, against a replaceable DB.
 */
package com.solberix.spider.direct;

import com.solberix.spider.db.DB;

public interface SpaceCheckTool {
    long getTableSpaceUsed(String tableName);

    long getTablesSpaceUsed(String... tableNames);

    long getDBSpaceUsed();

    long getPartitionTotalSize();

    long getPartitionUsableSize();

    void setDB(DB db);

}
