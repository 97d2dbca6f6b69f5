/*
 * Replaces each row's date with the helper's getMonthDay result, reading from a Columnar column or
 * a ColReadService; both getObject overloads call the matching getDate, so a generic read returns
 * exactly the typed result.
 */
package com.solberix.spider.db.table.function.date;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.db.table.function.AbstractFunctionCast;
import com.solberix.utils.data.DistributedDateHelper;

import java.sql.Date;

public class DateToMonthDayFunctionCast extends AbstractFunctionCast {
    private final DistributedDateHelper helper = new DistributedDateHelper();

    @Override
    public Date getDate(Columnar columnar, int row) {
        return helper.getMonthDay(columnar.getDate(row));
    }

    @Override
    public Date getDate(ColReadService colReadService, int row) {
        // A detail value of any type other than java.sql.Date fails this cast with
        // ClassCastException, and null passes through.
        return helper.getMonthDay((Date) colReadService.getDetailValue(row));
    }

    @Override
    public Object getObject(Columnar columnar, int row) {
        return getDate(columnar, row);
    }

    @Override
    public Object getObject(ColReadService colReadService, int row) {
        return getDate(colReadService, row);
    }
}
