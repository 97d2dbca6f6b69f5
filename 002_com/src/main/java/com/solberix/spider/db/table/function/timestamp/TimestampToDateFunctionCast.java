/*
 * Converts one row of a timestamp column into a java.sql.Date via helper.getDate. The Timestamp is
 * read with Columnar.getTimestamp or cast from a ColReadService detail value, so both sources end
 * in the same helper call.
 */
package com.solberix.spider.db.table.function.timestamp;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.db.table.function.AbstractFunctionCast;
import com.solberix.utils.data.DistributedDateHelper;

import java.sql.Timestamp;
import java.sql.Date;

/**
 * Maps a timestamp column through helper.getDate; both sources and getObject route through getDate, so
 * each read path yields the same value.
 */
public class TimestampToDateFunctionCast extends AbstractFunctionCast {
    /**
     * Final helper created per instance and never reassigned.
     */
    private final DistributedDateHelper helper = new DistributedDateHelper();

    /**
     * Typed accessor, so this path needs no cast.
     */
    @Override
    public Date getDate(Columnar columnar, int row) {
        return helper.getDate(columnar.getTimestamp(row));
    }

    @Override
    public Date getDate(ColReadService colReadService, int row) {
        // The detail value must be a java.sql.Timestamp or null; any other type throws
        // ClassCastException here.
        return helper.getDate((Timestamp) colReadService.getDetailValue(row));
    }

    /**
     * Calls the overridable getDate, so subclass overrides also shape this value.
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
