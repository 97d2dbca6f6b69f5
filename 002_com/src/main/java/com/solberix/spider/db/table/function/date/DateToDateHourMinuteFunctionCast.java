/*
 * Produces a Timestamp for each row by handing the row's date to the helper's getDateHourMinute,
 * for both Columnar and ColReadService sources; getObject returns the same value, so generic
 * readers match typed ones.
 */
package com.solberix.spider.db.table.function.date;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.db.table.function.AbstractFunctionCast;
import com.solberix.utils.data.DistributedDateHelper;

import java.sql.Date;
import java.sql.Timestamp;

public class DateToDateHourMinuteFunctionCast extends AbstractFunctionCast {
    /**
     * Each instance holds its own helper, created with the object and never replaced.
     */
    private final DistributedDateHelper helper = new DistributedDateHelper();

    @Override
    public Timestamp getTimestamp(Columnar columnar, int row) {
        return helper.getDateHourMinute(columnar.getDate(row));
    }

    @Override
    public Timestamp getTimestamp(ColReadService colReadService, int row) {
        return helper.getDateHourMinute((Date) colReadService.getDetailValue(row));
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
