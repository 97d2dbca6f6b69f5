/*
 * Maps a row of a time column to a java.sql.Date computed by helper.getYearWeekCount, reading the
 * Time from a Columnar block with getTime or casting a ColReadService detail value.
 */
package com.solberix.spider.db.table.function.time;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.db.table.function.AbstractFunctionCast;
import com.solberix.utils.data.DistributedDateHelper;

import java.sql.Time;
import java.sql.Date;

/**
 * Maps a time column through helper.getYearWeekCount and returns a Date; getObject delegates to
 * getDate, so both paths match.
 */
public class TimeToYearWeekCountFunctionCast extends AbstractFunctionCast {
    /**
     * One final helper per instance, shared by all four methods.
     */
    private final DistributedDateHelper helper = new DistributedDateHelper();

    /**
     * Passes the row index to the column unchanged.
     */
    @Override
    public Date getDate(Columnar columnar, int row) {
        return helper.getYearWeekCount(columnar.getTime(row));
    }

    @Override
    public Date getDate(ColReadService colReadService, int row) {
        // Throws ClassCastException unless the detail value is a java.sql.Time or null.
        return helper.getYearWeekCount((Time) colReadService.getDetailValue(row));
    }

    /**
     * Dispatches to the overridable getDate, so a subclass changes both typed and generic reads at
     * once.
     */
    @Override
    public Object getObject(Columnar columnar, int row) {
        return getDate(columnar, row);
    }


    @Override
    public Object getObject(ColReadService colReadService, int row) {
        return getDate(colReadService, row);
    }
}
