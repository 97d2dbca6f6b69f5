/*
 * Date pattern strings, one per constant, in Java date-format letter syntax. getFormatString
 * returns the pattern text unchanged.
 */
package com.solberix.spider.sparksql.formula;

public enum DateStringFormat {
    YEAR_MONTH_DAY("yyyy-MM-dd"),
    YEAR_MONTH("yyyy-MM"),
    YEAR_WEEK("yyyy-ww"),
    YEAR("yyyy"),
    YEAR_WEEK_WEEKDAY("yyyy-ww-uu");

    private final String formatString;

    private DateStringFormat(String formatString) {
        this.formatString = formatString;
    }

    public String getFormatString() {
        return formatString;
    }
}
