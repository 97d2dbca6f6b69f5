/*
 * Defines a per-row value source for filters: a declared type, a row count, the raw object of a
 * row, and typed getters that give that value as a primitive, a string or an SQL date or time.
 */
package com.solberix.impl.procedure.filter.supplier;

import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Gives the value of some expression for each row of a data model (a column, a constant, a
 * formula over other suppliers).
 */
public interface DataSupplier {

    Type getDataType();

    /**
     * The number of rows to loop over, as the top and bottom filter does when it collects values.
     */
    int getRowSize(DataModel dataModel);

    Object getObject(DataModel dataModel, int row);

    boolean getBool(DataModel dataModel, int row);

    int getInt(DataModel dataModel, int row);

    long getLong(DataModel dataModel, int row);

    float getFloat(DataModel dataModel, int row);

    double getDouble(DataModel dataModel, int row);

    String getString(DataModel dataModel, int row);

    Date getDate(DataModel dataModel, int row);

    Time getTime(DataModel dataModel, int row);

    Timestamp getTimestamp(DataModel dataModel, int row);
}
