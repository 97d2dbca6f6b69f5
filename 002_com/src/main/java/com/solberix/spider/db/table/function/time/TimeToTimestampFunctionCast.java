/*
 * Converts a row of a time column into a java.sql.Timestamp using helper.getTimestamp. The Time
 * comes from Columnar.getTime or from a ColReadService detail value, and the getObject overloads
 * route through the overridable getTimestamp methods.
 */
package com.solberix.spider.db.table.function.time;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.db.table.function.AbstractFunctionCast;
import com.solberix.utils.data.DistributedDateHelper;

import java.sql.Time;
import java.sql.Timestamp;

/**
 * Maps a time column to a Timestamp via helper.getTimestamp; getObject returns the getTimestamp
 * result for either source.
 */
public class TimeToTimestampFunctionCast extends AbstractFunctionCast {
    /**
     * One helper per cast instance, never reassigned.
     */
    private final DistributedDateHelper helper = new DistributedDateHelper();

    @Override
    public Timestamp getTimestamp(Columnar columnar, int row) {
        return helper.getTimestamp(columnar.getTime(row));
    }

    /**
     * The cast target is java.sql.Time, the same type the Columnar overload reads with getTime, so
     * both sources hand the helper the same kind of value.
     */
    @Override
    public Timestamp getTimestamp(ColReadService colReadService, int row) {
        // The qualified java.sql.Date is the same type as the imported Date; other detail value
        // types throw ClassCastException.
        return helper.getTimestamp((java.sql.Time) colReadService.getDetailValue(row));
    }

    @Override
    public Object getObject(Columnar columnar, int row) {
        return getTimestamp(columnar, row);
    }

    @Override
    public Object getObject(ColReadService colReadService, int row) {
        return getTimestamp(colReadService, row);
    }
}
