/*
 * Converts a row of a time column into a java.sql.Timestamp computed by helper.getDateHourMinute.
 * A Columnar source is read with getTime(row); a ColReadService source supplies an untyped detail
 * value that is cast to Time before the same helper call.
 */
package com.solberix.spider.db.table.function.time;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.db.table.function.AbstractFunctionCast;
import com.solberix.utils.data.DistributedDateHelper;

import java.sql.Time;
import java.sql.Timestamp;

/**
 * Maps a time column to a Timestamp via helper.getDateHourMinute; getObject hands back the
 * getTimestamp result for both sources.
 */
public class TimeToDateHourMinuteFunctionCast extends AbstractFunctionCast {
    /**
     * Single helper per instance, built at construction and shared by every getter below.
     */
    private final DistributedDateHelper helper = new DistributedDateHelper();

    @Override
    public Timestamp getTimestamp(Columnar columnar, int row) {
        return helper.getDateHourMinute(columnar.getTime(row));
    }

    @Override
    public Timestamp getTimestamp(ColReadService colReadService, int row) {
        // Throws ClassCastException unless the detail value is a java.sql.Time or null.
        return helper.getDateHourMinute((Time) colReadService.getDetailValue(row));
    }

    /**
     * Dispatches to the overridable getTimestamp, so subclass changes flow through here.
     */
    @Override
    public Object getObject(Columnar columnar, int row) {
        return getTimestamp(columnar, row);
    }

    @Override
    public Object getObject(ColReadService colReadService, int row) {
        return getTimestamp(colReadService, row);
    }
}
