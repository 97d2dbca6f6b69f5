/*
 * Maps a row of a time column to an int, reading the Time via Columnar.getTime or by casting a
 * ColReadService detail value before the helper call.
 */
package com.solberix.spider.db.table.function.time;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.db.table.function.AbstractDate2NumberFunctionCast;
import com.solberix.utils.data.DistributedDateHelper;

import java.sql.Time;

/**
 * Only getInt is overridden; the value comes from helper.getDayOfWeek for both sources.
 */
public class TimeToWeekFunctionCast extends AbstractDate2NumberFunctionCast {
    /**
     * Created once with the cast and reused for every row.
     */
    private final DistributedDateHelper helper = new DistributedDateHelper();

    /**
     * The result depends only on the Time at this row.
     */
    @Override
    public int getInt(Columnar columnar, int row) {
        return helper.getDayOfWeek(columnar.getTime(row));
    }

    @Override
    public int getInt(ColReadService colReadService, int row) {
        // Throws ClassCastException unless the detail value is a java.sql.Time or null.
        return helper.getDayOfWeek((Time) colReadService.getDetailValue(row));
    }
}
