/*
 * Converts in both directions between Calendar's DAY_OF_WEEK and a weekday numbered 1 to 7 in the
 * local rule of SummaryDateGroupUtils, and steps dates back one day at a time.
 */
package com.solberix.spider.impl.bi.group.date.group;

import com.solberix.config.platform.PlatformOptimizationManager;
import com.solberix.constant.SummaryDateGroupType;
import com.solberix.utils.CompareUtils;
import com.fr.config.DayOfWeek;

import java.util.Calendar;

public class WeekDayDateGroup implements SummaryDateGroup {
    private static final int MIN_WEEK_DAY = 1;
    private static final int MAX_WEEK_DAY = 7;

    @Override
    public Calendar setDateGroupValue(Calendar calendar, int weekDay) {
        if (calendar != null) {
            int dayOfWeek = SummaryDateGroupUtils.getDayOfWeekInCalendarRule(weekDay);
            calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        }
        return calendar;
    }

    @Override
    public Integer getDateGroupValue(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        // Null only for a null calendar; otherwise the calendar's weekday converted to the local
        // numbering.
        return SummaryDateGroupUtils.getDayOfWeekInLocalRule(calendar.get(Calendar.DAY_OF_WEEK));
    }

    @Override
    public Calendar minusOneUnit(Calendar calendar) {
        calendar.add(Calendar.DAY_OF_WEEK, -1);
        return calendar;
    }

    @Override
    public int getMaximumValue(Calendar calendar) {
        // Ignores the calendar argument: the local number of the configured last day of the week.
        return SummaryDateGroupUtils.getDayOfWeekInLocalRule(SummaryDateGroupUtils.getLastDayInWeek());
    }

    @Override
    public boolean isLegalValue(int value) {
        // When the platform's first day of the week is Sunday, every value is rejected; otherwise
        // 1 to 7 are accepted.
        if (isSundayFirstDay()) {
            return false;
        }
        return value >= MIN_WEEK_DAY && value <= MAX_WEEK_DAY;
    }

    private boolean isSundayFirstDay() {
        return CompareUtils.isEqual(PlatformOptimizationManager.INSTANCE.getFirstDayOfWeek(), DayOfWeek.SUNDAY);
    }

    @Override
    public SummaryDateGroupType getType() {
        return SummaryDateGroupType.WEEKDAY;
    }
}
