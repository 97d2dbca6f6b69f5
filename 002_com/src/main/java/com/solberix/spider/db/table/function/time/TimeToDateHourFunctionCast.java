/*
 * Turns one row of a time column into a java.sql.Timestamp by handing the row's Time value to
 * helper.getDateHour. The value comes either from a Columnar block through its typed getTime
 * accessor or from a ColReadService detail value that is cast first.
 */
package com.solberix.spider.db.table.function.time;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.db.table.function.AbstractFunctionCast;
import com.solberix.utils.data.DistributedDateHelper;

import java.sql.Time;
import java.sql.Timestamp;

/**
 * Maps a time column to a Timestamp via helper.getDateHour; getObject returns exactly what
 * getTimestamp gives, for either source.
 */
public class TimeToDateHourFunctionCast extends AbstractFunctionCast {
    /**
     * Created once per cast instance and never reassigned, so all four methods reuse the same
     * helper.
     */
    private final DistributedDateHelper helper = new DistributedDateHelper();

    @Override
    public Timestamp getTimestamp(Columnar columnar, int row) {
        return helper.getDateHour(columnar.getTime(row));
    }

    @Override
    public Timestamp getTimestamp(ColReadService colReadService, int row) {
        // Throws ClassCastException unless the detail value is a java.sql.Time or null.
        return helper.getDateHour((Time) colReadService.getDetailValue(row));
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
