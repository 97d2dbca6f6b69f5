/*
 * Returns the single finest PeriodTimeLevel in a time-unit projection. For every unit it matches
 * the last element of the list from AllPeriodTimeLevelVisitor. Date, timestamp and the
 * date-with-time units all bottom out at DAY, because the clock part is not tracked. Year-month
 * gives MONTH, year-season gives SEASON and year-week-count gives WEEK_COUNT. Minute, hour and
 * second throw UnsupportedEngineException.
 */
package com.solberix.spider.impl.etl.visitor;

import com.solberix.api.criterion.projection.DisaggregateFunctionProjectionVisitor;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.operator.group.PeriodTimeLevel;

/**
 * @description 返回指标最低的日期
 */
public class LowPeriodTimeLevelVisitor implements DisaggregateFunctionProjectionVisitor<PeriodTimeLevel> {
    @Override
    public PeriodTimeLevel visitYear() {
        return PeriodTimeLevel.YEAR;
    }

    @Override
    public PeriodTimeLevel visitYearOfDate() {
        return PeriodTimeLevel.YEAR;
    }

    @Override
    public PeriodTimeLevel visitMonth() {
        return PeriodTimeLevel.MONTH;
    }

    /**
     * A date's finest level is DAY. The high visitor returns YEAR for the same unit.
     */
    @Override
    public PeriodTimeLevel visitDate() {
        return PeriodTimeLevel.DAY;
    }

    @Override
    public PeriodTimeLevel visitDay() {
        return PeriodTimeLevel.DAY;
    }

    /**
     * The time-of-day units are rejected here as well, so the low and high visitors reject the
     * same set of units.
     */
    @Override
    public PeriodTimeLevel visitMinute() {
        throw new UnsupportedEngineException("unsupported time level found in projection: minute");
    }

    @Override
    public PeriodTimeLevel visitHour() {
        throw new UnsupportedEngineException("unsupported time level found in projection: hour");
    }

    @Override
    public PeriodTimeLevel visitSecond() {
        throw new UnsupportedEngineException("unsupported time level found in projection: second");
    }

    @Override
    public PeriodTimeLevel visitSeason() {
        return PeriodTimeLevel.SEASON;
    }

    @Override
    public PeriodTimeLevel visitWeek() {
        return PeriodTimeLevel.WEEKDAY;
    }

    @Override
    public PeriodTimeLevel visitWeekCount() {
        return PeriodTimeLevel.WEEK_COUNT;
    }

    /**
     * Year-month ends at MONTH. For example, its level list [YEAR, MONTH] has MONTH as its last
     * element.
     */
    @Override
    public PeriodTimeLevel visitYearMonth() {
        return PeriodTimeLevel.MONTH;
    }

    /**
     * Hour, minute and second parts are dropped, so every date-with-time unit ends at DAY.
     */
    @Override
    public PeriodTimeLevel visitDateHour() {
        return PeriodTimeLevel.DAY;
    }

    @Override
    public PeriodTimeLevel visitDateHourMinute() {
        return PeriodTimeLevel.DAY;
    }

    @Override
    public PeriodTimeLevel visitDateHourMinuteSecond() {
        return PeriodTimeLevel.DAY;
    }

    @Override
    public PeriodTimeLevel visitTimeStamp() {
        return PeriodTimeLevel.DAY;
    }

    /**
     * The year-prefixed compound units end at their second component, here SEASON.
     */
    @Override
    public PeriodTimeLevel visitYearSeason() {
        return PeriodTimeLevel.SEASON;
    }

    @Override
    public PeriodTimeLevel visitYearWeekCount() {
        return PeriodTimeLevel.WEEK_COUNT;
    }

    @Override
    public PeriodTimeLevel visitYearDay() {
        return PeriodTimeLevel.DAY;
    }

    /**
     * Month-day ends at DAY. The high visitor returns MONTH for this unit.
     */
    @Override
    public PeriodTimeLevel visitMonthDay() {
        return PeriodTimeLevel.DAY;
    }

}
