package com.solberix.spider.etl.meta.periodvalue;

/**
 * Grain of a period field's smaller or bigger time grouping.
 */
public enum PeriodValueDateGroupType {
    YEAR, //年
    SEASON, //季
    MONTH, //月
    WEEK, //周
    WEEKDAY, //周内
    DAY_OF_MONTH, //日
    DAY_OF_YEAR  //年内日
}
