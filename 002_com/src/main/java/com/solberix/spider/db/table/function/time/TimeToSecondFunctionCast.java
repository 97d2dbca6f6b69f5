/*
 * Returns the int helper.getSecond computes for a row's Time, reading it from a Columnar block
 * with getTime or casting the ColReadService detail value.
 */
package com.solberix.spider.db.table.function.time;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.db.table.function.AbstractDate2NumberFunctionCast;
import com.solberix.utils.data.DistributedDateHelper;

import java.sql.Time;

/**
 * Only getInt is overridden here; both sources feed the same helper call, so they agree.
 */
public class TimeToSecondFunctionCast extends AbstractDate2NumberFunctionCast {
    /**
     * Per-instance helper, final and shared by both getInt overloads.
     */
    private final DistributedDateHelper helper = new DistributedDateHelper();


    /**
     * The row index is passed on to the column unchecked.
     */
    @Override
    public int getInt(Columnar columnar, int row) {
        return helper.getSecond(columnar.getTime(row));
    }

    @Override
    public int getInt(ColReadService colReadService, int row) {
        // Throws ClassCastException unless the detail value is a java.sql.Time or null.
        return helper.getSecond((Time) colReadService.getDetailValue(row));
    }
}
