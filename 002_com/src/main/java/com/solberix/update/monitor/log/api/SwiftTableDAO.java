/*
 * Defines a data-access contract for metric-backed tables. Inserts of one row or a list go
 * straight to MetricRegistry's metric through submit. Streamed reads, entity reads and conditional
 * deletes are left to implementations, and removeAll is built on removeWithCondition.
 */
package com.solberix.update.monitor.log.api;

import com.fr.intelli.record.MetricRegistry;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.condition.impl.QueryConditionImpl;
import com.fr.stable.query.data.DataColumn;
import com.fr.stable.query.data.DataList;

import java.sql.ResultSet;
import java.util.List;

public interface SwiftTableDAO<T> {

    default void insert(T t) {
        MetricRegistry.getMetric().submit(t);
    }

    default void insert(List<T> t) {
        MetricRegistry.getMetric().submit(t);
    }

    ResultSet queryWithStream(QueryCondition condition, List<DataColumn> targetColumns) throws Exception;

    DataList<T> query(QueryCondition condition) throws Exception;

    /**
     * Passes a freshly built QueryConditionImpl with no restrictions added here, so the rows
     * removed are whatever the implementation's removeWithCondition matches for such a condition.
     */
    default void removeAll() throws Exception {
        QueryCondition removeWithCondition = new QueryConditionImpl();
        removeWithCondition(removeWithCondition);
    }

    void removeWithCondition(QueryCondition removeWithCondition) throws Exception;
}
