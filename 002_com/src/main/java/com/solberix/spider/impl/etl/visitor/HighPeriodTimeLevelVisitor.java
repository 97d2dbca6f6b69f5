/*
 * Returns the single coarsest PeriodTimeLevel in a time-unit projection. For every unit it matches
 * the first element of the list from AllPeriodTimeLevelVisitor. Single-level units return their
 * own level. Compound units that begin with a year return YEAR: date, year-month, year-season,
 * year-week-count, timestamp and the date-hour variants. Month-day returns MONTH and year-day
 * returns DAY. Minute, hour and second throw UnsupportedEngineException.
 */
package com.solberix.spider.impl.etl.visitor;

import com.solberix.api.criterion.projection.DisaggregateFunctionProjectionVisitor;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.operator.group.PeriodTimeLevel;

/**
 * @description 返回指标最高的日期
 */
public class HighPeriodTimeLevelVisitor implements DisaggregateFunctionProjectionVisitor<PeriodTimeLevel>{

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
     * A date spans year, month and day, so its highest level is YEAR.
     */
    @Override
    public PeriodTimeLevel visitDate() {
        return PeriodTimeLevel.YEAR;
    }

    @Override
    public PeriodTimeLevel visitDay() {
        return PeriodTimeLevel.DAY;
    }

    /**
     * Minute, hour and second have no mapping in any of the three level visitors.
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

    /**
     * Week maps to WEEKDAY, the same as in the other level visitors.
     */
    @Override
    public PeriodTimeLevel visitWeek() {
        return PeriodTimeLevel.WEEKDAY;
    }

    @Override
    public PeriodTimeLevel visitWeekCount() {
        return PeriodTimeLevel.WEEK_COUNT;
    }

    @Override
    public PeriodTimeLevel visitYearMonth() {
        return PeriodTimeLevel.YEAR;
    }

    /**
     * The date-with-time units report YEAR, just like visitDate.
     */
    @Override
    public PeriodTimeLevel visitDateHour() {
        return PeriodTimeLevel.YEAR;
    }

    @Override
    public PeriodTimeLevel visitDateHourMinute() {
        return PeriodTimeLevel.YEAR;
    }

    @Override
    public PeriodTimeLevel visitDateHourMinuteSecond() {
        return PeriodTimeLevel.YEAR;
    }

    @Override
    public PeriodTimeLevel visitTimeStamp() {
        return PeriodTimeLevel.YEAR;
    }

    @Override
    public PeriodTimeLevel visitYearSeason() {
        return PeriodTimeLevel.YEAR;
    }

    @Override
    public PeriodTimeLevel visitYearWeekCount() {
        return PeriodTimeLevel.YEAR;
    }

    /**
     * Year-day reports DAY, not YEAR, because its level list holds only DAY.
     */
    @Override
    public PeriodTimeLevel visitYearDay() {
        return PeriodTimeLevel.DAY;
    }

    /**
     * Month-day starts at MONTH because it has no year part.
     */
    @Override
    public PeriodTimeLevel visitMonthDay() {
        return PeriodTimeLevel.MONTH;
    }
}
