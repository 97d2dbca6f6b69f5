/*
 * Chains two DateCouples. The input couple turns the summary data into a Calendar, which is
 * wrapped as new summary data and handed to the output couple to build the value. buildCalendar
 * and accept defer to the input couple only. lastValue defers to the output couple only and gets
 * the original data, not the piped calendar.
 */
package com.solberix.spider.impl.bi.group.date.couple;

import com.solberix.spider.impl.bi.group.date.couple.value.CalendarDateGroupExtractor;
import com.solberix.spider.impl.bi.group.date.couple.value.DateCoupleValue;
import com.solberix.spider.impl.bi.group.date.couple.value.DateGroupSummaryData;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;
import com.fr.stable.AssistUtils;

import java.util.Calendar;
import java.util.Set;

public class DateCouplePipe implements DateCouple {
    /**
     * Supplies the calendar and decides accept.
     */
    private DateCouple inputDateCouple;
    /**
     * Builds the final value and the previous-period value.
     */
    private DateCouple outPutDateCouple;

    /**
     * 把前一个DateCouple的输出数据作为另一个的输入数据获取最终结果
     */
    public DateCouplePipe(DateCouple inputDateCouple, DateCouple outPutDateCouple) {
        this.inputDateCouple = inputDateCouple;
        this.outPutDateCouple = outPutDateCouple;
    }

    @Override
    public DateCoupleValue buildValue(DateGroupSummaryData data) {
        Calendar calendar = inputDateCouple.buildCalendar(data);
        // Wrapping the calendar lets the output couple read its own date groups from the date that
        // the input couple produced.
        DateGroupSummaryData newData = new CalendarDateGroupExtractor(calendar);
        return outPutDateCouple.buildValue(newData);
    }

    @Override
    public Calendar buildCalendar(DateGroupSummaryData data) {
        return inputDateCouple.buildCalendar(data);
    }

    @Override
    public DateCoupleValue lastValue(DateGroupSummaryData data) {
        return outPutDateCouple.lastValue(data);
    }

    @Override
    public boolean accept(Set<SummaryDateGroup> dateGroupTypeSet) {
        return inputDateCouple.accept(dateGroupTypeSet);
    }

    @Override
    public boolean equals(Object object) {
        // Equal only when both couples match in the same roles. hashCode hashes the same pair, so
        // the two stay consistent.
        return object instanceof DateCouplePipe
                && AssistUtils.equals(inputDateCouple, ((DateCouplePipe) object).inputDateCouple)
                && AssistUtils.equals(outPutDateCouple, ((DateCouplePipe) object).outPutDateCouple);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{inputDateCouple, outPutDateCouple});
    }
}
