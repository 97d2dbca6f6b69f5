/*
 * Maps a DateWidgetGroup.Type to a time group for that grouping, building a new instance on each
 * call, so callers share no state. The nine types YEAR through SECOND get integer groups, while
 * combined types such as YEAR_SEASON, YEAR_MONTH and MONTH_DAY get Date-based groups. A type with
 * no case raises EngineException, and a null type fails in the switch itself with a
 * NullPointerException.
 */
package com.solberix.base.direct.impl.executor.datefill.date;

import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.exception.EngineException;


public class DirectTimeGroupFactory {
    public static DirectTimeGroup find(DateWidgetGroup.Type dateType) {
        switch (dateType){
            case YEAR:return new DirectYearTimeGroup();
            case SEASON:return new DirectSeasonTimeGroup();
            case MONTH:return new DirectMonthTimeGroup();
            case WEEKDAY:return new DirectWeekDayTimeGroup();
            case WEEK_COUNT:return new DirectWeekCountTimeGroup();
            case DAY:return new DirectDayTimeGroup();
            case HOUR:return new DirectHourTimeGroup();
            case MINUTE:return new DirectMinuteTimeGroup();
            case SECOND:return new DirectSecondTimeGroup();
            case YEAR_SEASON:return new DirectYSTimeGroup();
            case YEAR_MONTH:return new DirectYMTimeGroup();
            case YEAR_WEEK_COUNT:return new DirectYWTimeGroup();
            case DATE:return new DirectYMDTimeGroup();
            case YEAR_MONTH_DAY_HOUR:return new DirectYMDHTimeGroup();
            case YEAR_MONTH_DAY_HOUR_MINUTE:return new DirectYMDHMTimeGroup();
            case YEAR_MONTH_DAY_HOUR_MINUTE_SECOND:return new DirectYMDHMSTimeGroup();
            case MONTH_DAY:return new DirectMDTimeGroup();
            default: throw new EngineException("wrong dateType");
        }
    }
}
