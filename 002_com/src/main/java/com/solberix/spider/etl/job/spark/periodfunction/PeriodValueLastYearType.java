/*
 * Pairings of bigger and smaller period granularity the last-year function handles, each carrying
 * a fixed integer code.
 */
package com.solberix.spider.etl.job.spark.periodfunction;

public enum PeriodValueLastYearType {
    MONTH_DAY(1),
    YEAR_DAY(2),
    WEEK_DAY(3),
    WEEK_WEEKDAY(4),
    YEAR_WEEKDAY(5),
    YEAR_MONTH(6),
    YEAR_WEEK(7),
    YEAR_SEASON(8),
    SEASON_DAY(9),
    ;
    private int value;

    PeriodValueLastYearType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
