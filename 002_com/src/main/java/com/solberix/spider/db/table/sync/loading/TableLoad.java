/*
 * Contract for loading rows from a RowIterator into a table, either with a full LoadContext or by
 * appending to a named table, plus partition creation and a recordProcess accessor.
 */
package com.solberix.spider.db.table.sync.loading;

import com.solberix.exception.DSLoadException;
import com.solberix.spider.client.PartitionInfo;
import com.solberix.spider.db.DB;

import java.util.List;

public interface TableLoad {
    /**
     * Returns a new TableLoadImpl on every call.
     */
    static TableLoad Default() {
        return new TableLoadImpl();
    }

    LoadResultInfo loadData(RowIterator iterator, LoadContext context) throws DSLoadException;

    TableLoadProcess recordProcess();

    LoadResultInfo appendData(RowIterator iterator, DB db, String tableName) throws DSLoadException;


    void createPartitions(List<PartitionInfo> partitionInfoList, DB db, String tableName);
}
