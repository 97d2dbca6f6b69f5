/*
 * Enum singleton that holds one shared SummaryDateGroup per supported type, builds them once when
 * the enum loads, and hands them out by type.
 */
package com.solberix.spider.impl.bi.group.date.group;

import com.solberix.constant.SummaryDateGroupType;
import com.solberix.exception.UnsupportedEngineException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum SummaryDateGroupFactory {


    INSTANCE;


    private Map<SummaryDateGroupType, SummaryDateGroup> map = new HashMap<>();

    SummaryDateGroupFactory() {
        map.put(SummaryDateGroupType.YEAR, new YearDateGroup());
        map.put(SummaryDateGroupType.ISO_YEAR, new ISOYearDateGroup());
        map.put(SummaryDateGroupType.QUARTER, new QuarterDateGroup());
        map.put(SummaryDateGroupType.MONTH, new MonthDateGroup());
        map.put(SummaryDateGroupType.WEEK_COUNT, new WeekCountDateGroup());
        map.put(SummaryDateGroupType.ISO_WEEK_COUNT, new ISOWeekCountDateGroup());
        map.put(SummaryDateGroupType.DAY_OF_MONTH, new DayOfMonthDateGroup());
        map.put(SummaryDateGroupType.WEEKDAY, new WeekDayDateGroup());
        map.put(SummaryDateGroupType.MONTH_OF_QUARTER, new MonthOfQuarterDateGroup());
    }

    public SummaryDateGroup getSummaryDateGroup(SummaryDateGroupType type) {
        // A type without an entry, including null, throws UnsupportedEngineException rather than
        // returning null.
        if(map.containsKey(type)) {
            return map.get(type);
        }
        throw new UnsupportedEngineException();
    }

    public List<SummaryDateGroup> getAllGroups() {
        // Returns a new list, so changing it leaves the map alone. Its order follows the HashMap
        // and is unspecified, so sort it with SummaryDateGroupUtils when order matters.
        return new ArrayList<>(map.values());
    }


}
