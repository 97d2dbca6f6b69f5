/*
 * Contract for mapping date-group summary data to keys: buildValue gives the current key,
 * buildCalendar rebuilds the date as a Calendar, and lastValue gives the previous period's key.
 */
package com.solberix.spider.impl.bi.group.date.couple;

import com.solberix.spider.impl.bi.group.date.couple.value.DateCoupleValue;
import com.solberix.spider.impl.bi.group.date.couple.value.DateGroupSummaryData;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;

import java.util.Calendar;
import java.util.Set;

public interface DateCouple {


    /**
     * 获取当前值
     */
    DateCoupleValue buildValue(DateGroupSummaryData data);


    /**
     * 根据数据构建日历
     */
    Calendar buildCalendar(DateGroupSummaryData data);


    /**
     * 获取上一期的日期值
     */
    DateCoupleValue lastValue(DateGroupSummaryData data);


    /**
     * Tells whether this couple can serve the given set of date groups.
     */
    boolean accept(Set<SummaryDateGroup> dateGroupTypeSet);
}
