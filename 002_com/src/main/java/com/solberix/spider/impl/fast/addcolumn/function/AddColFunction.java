/*
 * Contract for producing an added column's value for a given row of a DataFrame, with one read
 * method per result type.
 */
package com.solberix.spider.impl.fast.addcolumn.function;

import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface AddColFunction {
    boolean calculateBool(int row, DataFrame dataFrame);

    int calculateInt(int row, DataFrame dataFrame);

    float calculateFloat(int row, DataFrame dataFrame);

    long calculateLong(int row, DataFrame dataFrame);

    double calculateDouble(int row, DataFrame dataFrame);

    String calculateString(int row, DataFrame dataFrame);

    Date calculateDate(int row, DataFrame dataFrame);

    Time calculateTime(int row, DataFrame dataFrame);

    Timestamp calculateTimestamp(int row, DataFrame dataFrame);

    Object calculateObject(int row, DataFrame dataFrame);

    /**
     * Resolves source column positions from the schema; the implementations here read those
     * positions in every calculate call, so this must run first.
     */
    void calculateColumnIndex(Schema schema);
}
