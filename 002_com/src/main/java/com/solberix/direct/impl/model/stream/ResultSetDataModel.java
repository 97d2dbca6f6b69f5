/*
 * Adapts the engine's result-set stream model so a result set can be read with the given column
 * types, without taking ownership of it.
 */
package com.solberix.direct.impl.model.stream;

import com.solberix.constant.Type;
import com.solberix.spider.common.impl.datasource.sql.executor.StreamDataModelSqlExecutor;

import java.sql.ResultSet;

/**
 * Reads the current row of a result set; next() moves the cursor. It owns no resources: closing it
 * leaves the result set open, for whoever opened it to close.
 */
public class ResultSetDataModel extends StreamDataModelSqlExecutor.ResultSetStreamDataModel {

    /**
     * @param types the types of the columns, in column order
     */
    public ResultSetDataModel(ResultSet resultSet, Type[] types) {
        // The first argument is left null; only the result set and the types are handed to the
        // parent.
        super(null, resultSet, types);
    }
}
