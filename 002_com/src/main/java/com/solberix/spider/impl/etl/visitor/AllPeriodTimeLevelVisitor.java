/*
 * Maps each time unit of a disaggregate function projection to every PeriodTimeLevel it carries,
 * from coarsest to finest. The list's first element matches HighPeriodTimeLevelVisitor and its
 * last element matches LowPeriodTimeLevelVisitor for the same unit. Each call builds a new
 * ArrayList, so a caller can change the result without affecting later calls. Minute, hour and
 * second throw UnsupportedEngineException. The date-with-time units and timestamp reuse visitDate,
 * so their clock part is dropped.
 */
package com.solberix.spider.impl.etl.visitor;

import com.solberix.api.criterion.projection.DisaggregateFunctionProjectionVisitor;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.operator.group.PeriodTimeLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 日期那些都要
 */
public class AllPeriodTimeLevelVisitor implements DisaggregateFunctionProjectionVisitor<List<PeriodTimeLevel>> {

    /**
     * A single-unit case gives a one-element list. For example, a year projection gives [YEAR], so
     * its highest and lowest levels are both YEAR.
     */
    @Override
    public List<PeriodTimeLevel> visitYear() {
        List<PeriodTimeLevel> levelList = new ArrayList<PeriodTimeLevel>();
        levelList.add(PeriodTimeLevel.YEAR);
        return levelList;
    }

    /**
     * Year-of-date is treated the same as a plain year.
     */
    @Override
    public List<PeriodTimeLevel> visitYearOfDate() {
        return visitYear();
    }

    @Override
    public List<PeriodTimeLevel> visitMonth() {
        List<PeriodTimeLevel> levelList = new ArrayList<PeriodTimeLevel>();
        levelList.add(PeriodTimeLevel.MONTH);
        return levelList;
    }

    /**
     * A full date carries three levels: [YEAR, MONTH, DAY]. The first element, YEAR, is the
     * coarsest and the last, DAY, is the finest.
     */
    @Override
    public List<PeriodTimeLevel> visitDate() {
        List<PeriodTimeLevel> levelList = new ArrayList<PeriodTimeLevel>();
        levelList.add(PeriodTimeLevel.YEAR);
        levelList.add(PeriodTimeLevel.MONTH);
        levelList.add(PeriodTimeLevel.DAY);
        return levelList;
    }

    @Override
    public List<PeriodTimeLevel> visitDay() {
        List<PeriodTimeLevel> levelList = new ArrayList<PeriodTimeLevel>();
        levelList.add(PeriodTimeLevel.DAY);
        return levelList;
    }

    /**
     * Time-of-day levels have no PeriodTimeLevel here, so a projection at this unit cannot be
     * split and fails fast.
     */
    @Override
    public List<PeriodTimeLevel> visitMinute() {
        throw new UnsupportedEngineException("unsupported time level found in projection: minute");
    }

    @Override
    public List<PeriodTimeLevel> visitHour() {
        throw new UnsupportedEngineException("unsupported time level found in projection: hour");
    }

    @Override
    public List<PeriodTimeLevel> visitSecond() {
        throw new UnsupportedEngineException("unsupported time level found in projection: second");
    }

    @Override
    public List<PeriodTimeLevel> visitSeason() {
        List<PeriodTimeLevel> levelList = new ArrayList<PeriodTimeLevel>();
        levelList.add(PeriodTimeLevel.SEASON);
        return levelList;
    }

    /**
     * A week projection maps to WEEKDAY, not to WEEK_COUNT. WEEK_COUNT is used only by the
     * week-count units.
     */
    @Override
    public List<PeriodTimeLevel> visitWeek() {
        List<PeriodTimeLevel> levelList = new ArrayList<PeriodTimeLevel>();
        levelList.add(PeriodTimeLevel.WEEKDAY);
        return levelList;
    }

    @Override
    public List<PeriodTimeLevel> visitWeekCount() {
        List<PeriodTimeLevel> levelList = new ArrayList<PeriodTimeLevel>();
        levelList.add(PeriodTimeLevel.WEEK_COUNT);
        return levelList;
    }

    /**
     * Year-month gives [YEAR, MONTH], without DAY.
     */
    @Override
    public List<PeriodTimeLevel> visitYearMonth() {
        List<PeriodTimeLevel> levelList = new ArrayList<PeriodTimeLevel>();
        levelList.add(PeriodTimeLevel.YEAR);
        levelList.add(PeriodTimeLevel.MONTH);
        return levelList;
    }

    /**
     * The hour part has no level of its own, so this unit yields the same three date levels as
     * visitDate.
     */
    @Override
    public List<PeriodTimeLevel> visitDateHour() {
        return visitDate();
    }

    @Override
    public List<PeriodTimeLevel> visitDateHourMinute() {
        return visitDate();
    }

    @Override
    public List<PeriodTimeLevel> visitDateHourMinuteSecond() {
        return visitDate();
    }

    /**
     * A timestamp is also cut down to its date levels.
     */
    @Override
    public List<PeriodTimeLevel> visitTimeStamp() {
        return visitDate();
    }

    @Override
    public List<PeriodTimeLevel> visitYearSeason() {
        List<PeriodTimeLevel> levelList = new ArrayList<PeriodTimeLevel>();
        levelList.add(PeriodTimeLevel.YEAR);
        levelList.add(PeriodTimeLevel.SEASON);
        return levelList;
    }

    @Override
    public List<PeriodTimeLevel> visitYearWeekCount() {
        List<PeriodTimeLevel> levelList = new ArrayList<PeriodTimeLevel>();
        levelList.add(PeriodTimeLevel.YEAR);
        levelList.add(PeriodTimeLevel.WEEK_COUNT);
        return levelList;
    }

    /**
     * Year-day gives only [DAY] and no YEAR, unlike visitDate. The high and low visitors both
     * return DAY for this unit as well.
     */
    @Override
    public List<PeriodTimeLevel> visitYearDay() {
        List<PeriodTimeLevel> levelList = new ArrayList<PeriodTimeLevel>();
        levelList.add(PeriodTimeLevel.DAY);
        return levelList;
    }

    /**
     * Levels are listed from coarsest to finest: MONTH and then DAY.
     */
    @Override
    public List<PeriodTimeLevel> visitMonthDay() {
        List<PeriodTimeLevel> levelList = new ArrayList<PeriodTimeLevel>();
        levelList.add(PeriodTimeLevel.MONTH);
        levelList.add(PeriodTimeLevel.DAY);
        return levelList;
    }


}
