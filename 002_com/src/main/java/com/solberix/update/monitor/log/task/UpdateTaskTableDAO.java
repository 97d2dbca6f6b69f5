/*
 * Reads and deletes UpdateTaskTable records through the metric store from MetricRegistry, each
 * method passing the caller's QueryCondition straight through; query also logs how long the lookup
 * took.
 */
package com.solberix.update.monitor.log.task;

import com.solberix.update.monitor.log.api.SwiftTableDAO;
import com.fr.intelli.record.MetricRegistry;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataColumn;
import com.fr.stable.query.data.DataList;

import java.sql.ResultSet;
import java.util.List;

/**
 * 更新任务记录
 */
public class UpdateTaskTableDAO implements SwiftTableDAO<UpdateTaskTable> {

    @Override
    public ResultSet queryWithStream(QueryCondition condition, List<DataColumn> columns) throws Exception {
        // Returns raw rows with metadata, limited to the requested columns, instead of mapped
        // entities.
        return MetricRegistry.getMetric().findWithMetaData(UpdateTaskTable.class, condition, columns);
    }

    @Override
    public DataList<UpdateTaskTable> query(final QueryCondition condition) throws Exception {
        long start = System.currentTimeMillis();
        try {
            return MetricRegistry.getMetric().find(UpdateTaskTable.class, condition);
        } finally {
            FineLoggerFactory.getLogger().info("swift query cost:{}", System.currentTimeMillis() - start);
        }
    }

    @Override
    public void removeWithCondition(QueryCondition condition) throws Exception {
        // Deletes the records matching the condition from the same store the queries read.
        MetricRegistry.getMetric().clean(UpdateTaskTable.class, condition);
    }
}
