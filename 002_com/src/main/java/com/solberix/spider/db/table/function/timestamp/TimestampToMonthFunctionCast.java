/*
 * Returns the int helper.getMonth gives for a row's Timestamp, read from a Columnar block via
 * getTimestamp or cast from a ColReadService detail value.
 */
package com.solberix.spider.db.table.function.timestamp;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.db.table.function.AbstractDate2NumberFunctionCast;
import com.solberix.utils.data.DistributedDateHelper;

import java.sql.Timestamp;

/**
 * Only getInt is overridden here; both sources feed the same helper call, so they agree.
 */
public class TimestampToMonthFunctionCast extends AbstractDate2NumberFunctionCast {
    /**
     * One final helper per instance, used by both getInt overloads.
     */
    private final DistributedDateHelper helper = new DistributedDateHelper();

    /**
     * The Columnar accessor is typed, so this path performs no cast.
     */
    @Override
    public int getInt(Columnar columnar, int row) {
        return helper.getMonth(columnar.getTimestamp(row));
    }

    @Override
    public int getInt(ColReadService colReadService, int row) {
        // Throws ClassCastException unless the detail value is a java.sql.Timestamp or null.
        return helper.getMonth((Timestamp) colReadService.getDetailValue(row));
    }
}
