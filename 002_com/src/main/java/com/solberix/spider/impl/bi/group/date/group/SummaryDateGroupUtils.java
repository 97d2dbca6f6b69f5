/*
 * Converts values into date group values, builds Calendars that share one week rule, maps weekday
 * numbers between Calendar's Sunday-first and a Monday-first numbering, and orders groups by type.
 * getEmptyCalendar is the common base for mockCalendar and Date conversion, and the first weekday
 * comes from the platform setting.
 */
package com.solberix.spider.impl.bi.group.date.group;

import com.solberix.config.platform.PlatformOptimizationManager;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.utils.CollectionUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 日期分组工具类：将具体的java对象转换为日期分组的值，
 * 并提供周规则一致的Calendar构造以及日期分组的排序比较
 */
public class SummaryDateGroupUtils {

    public static Integer getDateGroupValueFromObject(SummaryDateGroup summaryDateGroup, Object object) {
        if (object == null) {
            // Null passes through and an Integer is taken as an already computed group value; any
            // type other than these and Date throws UnsupportedEngineException.
            return null;
        } else if (object instanceof Integer) {
            return (Integer) object;
        } else if (object instanceof Date) {
            // Starting from getEmptyCalendar makes week-based groups follow the configured week
            // rule instead of the default locale's.
            Calendar calendar = getEmptyCalendar();
            calendar.setTimeInMillis(((Date) object).getTime());
            return summaryDateGroup.getDateGroupValue(calendar);
        } else if (object instanceof Timestamp) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(((Timestamp) object).getTime());
            return summaryDateGroup.getDateGroupValue(calendar);
        } else {
            throw new UnsupportedEngineException();
        }
    }

    public static Calendar getEmptyCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the current time, so fields not set later fall back to Calendar defaults,
        // e.g. midnight in mockCalendar.
        calendar.clear();
        calendar.setFirstDayOfWeek(SummaryDateGroupUtils.getFirstDayInWeek());
        // With four minimal days, week 1 is the first week having at least four days in the new
        // year.
        calendar.setMinimalDaysInFirstWeek(4);
        return calendar;
    }

    // 根据年份计算该年的周数
    public static int getMaxWeekCountInYear(int year) {
        // The week count of December 31, counted as WeekCountDateGroup counts it: week 1 starts
        // on January 1.
        return new WeekCountDateGroup().getDateGroupValue(mockCalendar(year, 12, 31));
    }

    /**
     * 将Calendar的DAY_OF_WEEK转换为自然周的周几，即周一为1，周日为7
     */
    public static int getDayOfWeekInLocalRule(int calendarDay) {
        // Calendar numbers Sunday 1 to Saturday 7: Monday 2 gives (2 + 5) mod 7 + 1 = 1, and
        // Sunday 1 gives 6 + 1 = 7.
        return Math.floorMod(calendarDay + 5, 7) + 1;
    }

    /**
     * 将自然周的周几（周一为1，周日为7）转换为Calendar的DAY_OF_WEEK
     */
    public static int getDayOfWeekInCalendarRule(int localDay) {
        // Monday 1 gives 1 mod 7 + 1 = 2, Calendar's MONDAY; Sunday 7 gives 0 + 1 = 1, SUNDAY.
        return Math.floorMod(localDay, 7) + 1;
    }

    /**
     * 构造一个已清空并初始化周规则的Calendar
     */
    public static Calendar mockCalendar(int year, int month, int day) {
        Calendar calendar = getEmptyCalendar();
        calendar.set(Calendar.YEAR, year);
        // Month is 1-based here: mockCalendar(2024, 12, 31) sets MONTH 11.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar;
    }

    public static SummaryDateGroup getMinimumSummaryGroup(Set<SummaryDateGroup> dateGroupSet) {
        if(CollectionUtils.isEmpty(dateGroupSet)) {
            return null;
        }

        Iterator<SummaryDateGroup> iterator = dateGroupSet.iterator();
        SummaryDateGroup minimumSummaryGroup = iterator.next();

        while (iterator.hasNext()) {
            SummaryDateGroup dateGroup = iterator.next();
            // Keeps the current minimum only when the new group compares greater; on a tie the
            // later group from the iterator wins.
            minimumSummaryGroup = compareSummaryDateGroup(dateGroup, minimumSummaryGroup) > 0 ? minimumSummaryGroup : dateGroup;
        }

        return minimumSummaryGroup;
    }

    public static List<SummaryDateGroup> sortSummaryDateGroupListAsc(List<SummaryDateGroup> summaryDateGroupList) {
        if (CollectionUtils.isEmpty(summaryDateGroupList)) {
            return new ArrayList<>();
        } else {
            // Sorts a copy, leaving the given list unchanged.
            List<SummaryDateGroup> sortedSummaryDateGroupList = new ArrayList<>(summaryDateGroupList);
            sortedSummaryDateGroupList.sort(new Comparator<SummaryDateGroup>() {
                @Override
                public int compare(SummaryDateGroup o1, SummaryDateGroup o2) {
                    return SummaryDateGroupUtils.compareSummaryDateGroup(o1, o2);
                }
            });
            return sortedSummaryDateGroupList;
        }
    }

    public static List<SummaryDateGroup> sortSummaryDateGroupListDesc(List<SummaryDateGroup> summaryDateGroupList) {
        List<SummaryDateGroup> sortedSummaryDateGroupList = sortSummaryDateGroupListAsc(summaryDateGroupList);
        Collections.reverse(sortedSummaryDateGroupList);
        return sortedSummaryDateGroupList;
    }

    public static int compareSummaryDateGroup(SummaryDateGroup g1, SummaryDateGroup g2) {
        // Negates the enum order, so a type declared later in SummaryDateGroupType sorts first
        // when ascending and counts as the minimum.
        return -g1.getType().compareTo(g2.getType());
    }

    /**
     * 获取每一周的第一天，@link java.util.Calendar.DAY_OF_WEEK
     */
    public static int getFirstDayInWeek() {
        return PlatformOptimizationManager.INSTANCE.getFirstDayOfWeek().getCalendarDay();
    }

    /**
     * 获取每一周的最后一天
     */
    public static int getLastDayInWeek() {
        // The day before the first day, wrapped into 1 to 7: Monday 2 gives (2 + 5) % 7 + 1 = 1,
        // Sunday, and Sunday 1 gives 7, Saturday.
        return (getFirstDayInWeek() - 1 + 7 - 1) % 7 + 1;
    }
}
