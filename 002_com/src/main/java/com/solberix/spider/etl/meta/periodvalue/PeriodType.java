/*
 * Period kinds; PeriodMeta handles the three LAST_YEAR kinds alike.
 */
package com.solberix.spider.etl.meta.periodvalue;

public enum PeriodType {
    THIS_YEAR_VALUE,
    LAST_YEAR_VALUE,
    THIS_YEAR_RATE,
    LAST_YEAR_RATE,
    LAST_YEAR_INCREMENT,
    THIS_YEAR_INCREMENT
}
