/*
 * Binds the SwiftTableDAO contract to UpdateDetailTable. Each read or delete forwards the caller's
 * condition to MetricRegistry's metric with UpdateDetailTable.class as the target type, and
 * inserts use the interface defaults.
 */
package com.solberix.update.monitor.log.detail;

import com.solberix.update.monitor.log.api.SwiftTableDAO;
import com.fr.intelli.record.MetricRegistry;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataColumn;
import com.fr.stable.query.data.DataList;

import java.sql.ResultSet;
import java.util.List;

public class UpdateDetailTableDAO implements SwiftTableDAO<UpdateDetailTable> {


    /**
     * Unlike query, which yields a DataList of entities, this returns a JDBC ResultSet limited to
     * the requested target columns.
     */
    @Override
    public ResultSet queryWithStream(QueryCondition condition, List<DataColumn> targetColumns) throws Exception {

        return MetricRegistry.getMetric().findWithMetaData(UpdateDetailTable.class, condition, targetColumns);
    }

    @Override
    public DataList<UpdateDetailTable> query(QueryCondition condition) throws Exception {
        return MetricRegistry.getMetric().find(UpdateDetailTable.class, condition);
    }

    @Override
    public void removeWithCondition(QueryCondition condition) throws Exception {
        MetricRegistry.getMetric().clean(UpdateDetailTable.class, condition);
    }
}
