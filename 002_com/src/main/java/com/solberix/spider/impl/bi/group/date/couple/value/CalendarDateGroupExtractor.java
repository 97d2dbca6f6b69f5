/*
 * Supplies date group values by letting each SummaryDateGroup read its own value from a wrapped
 * Calendar, then narrowing the result with intValue().
 */
package com.solberix.spider.impl.bi.group.date.couple.value;

import com.solberix.constant.Constants;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;

import java.util.Calendar;

public class CalendarDateGroupExtractor implements DateGroupSummaryData {
    private Calendar calendar;

    public CalendarDateGroupExtractor(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * A null calendar gives the Constants.Null.INT marker for every group without consulting the
     * group at all.
     */
    @Override
    public int getDateGroupValue(SummaryDateGroup dateGroup) {
        // -2147483641 marks a missing value
        return calendar == null ? Constants.Null.INT : dateGroup.getDateGroupValue(calendar).intValue();
    }
}
