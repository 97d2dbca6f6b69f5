/*
 * Converts a row of a timestamp column into a java.sql.Timestamp computed by
 * helper.getDateHourMinute. A Columnar source is read with getTimestamp(row); a ColReadService
 * source supplies an untyped detail value cast to Timestamp before the same helper call.
 */
package com.solberix.spider.db.table.function.timestamp;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.db.table.function.AbstractFunctionCast;
import com.solberix.utils.data.DistributedDateHelper;

import java.sql.Timestamp;

/**
 * Maps a timestamp column to a Timestamp via helper.getDateHourMinute; getObject hands back the
 * getTimestamp result for both sources.
 */
public class TimestampToDateHourMinuteFunctionCast extends AbstractFunctionCast {
    /**
     * Built once at construction and reused by every getter.
     */
    private final DistributedDateHelper helper = new DistributedDateHelper();

    @Override
    public Timestamp getTimestamp(Columnar columnar, int row) {
        return helper.getDateHourMinute(columnar.getTimestamp(row));
    }

    @Override
    public Timestamp getTimestamp(ColReadService colReadService, int row) {
        // Throws ClassCastException unless the detail value is a java.sql.Timestamp or null.
        return helper.getDateHourMinute((Timestamp) colReadService.getDetailValue(row));
    }

    /**
     * Dispatches to the overridable getTimestamp, keeping generic and typed reads in step.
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
