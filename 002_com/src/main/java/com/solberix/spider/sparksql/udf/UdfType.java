/*
 * Lists the names under which UDFs are registered with Spark SQL, and each constant carries the
 * exact function name that SQL text has to use. Some names differ from their constant, for example
 * TIMESTAMP is called as timestampudf and ALL_DATE_TO_LONG as date_to_long.
 */
package com.solberix.spider.sparksql.udf;

/**
 * @description 所有udf类型
 */
public enum UdfType {

    YEAR_OF_DATE("yearofdate"),
    FORMULA("FORMULA"),
    FORMULA_STRING("FORMULA_STRING"),
    FORMULA_TIMESTAMP("FORMULA_TIMESTAMP"),
    FORMULA_ETL("FORMULA_ETL"),
    CAST_TO_DOUBLE("CAST_TO_DOUBLE"),
    DAY_OF_WEEK("dayofweek"),
    QUARTER("quarter"),
    YEAR_MONTH("yearmonth"),
    DATE_HOUR("datehour"),
    DATE_HOUR_MINUTE("datehourminute"),
    DATE_HOUR_MINUTE_SECOND("datehourminutesecond"),
    TIMESTAMP("timestampudf"),
    YEAR_SEASON("yearseason"),
    YEAR_WEEK_COUNT("yearweekcount"),
    YEAR_DAY("yearday"),
    MONTH_DAY("monthday"),
    LONG_TO_TIMESTAMP("longtotimestamp"),
    WEEK_COUNT("weekcount"),
    WEEK_COUNT_ISO("weekcountiso"),
    YEAR_ISO("yeariso"),
    ALL_DATE_TO_LONG("date_to_long"),
    DATE_STRING_YEAR_WEEK_TO_DATE_ISO("datestringyearweektodateiso"),
    DATE_STRING_YEAR_WEEK_WEEKDAY_TO_DATE("datestringyearweekweekdaytodate"),
    DATE_STRING_YEAR_WEEK_WEEKDAY_TO_DATE_ISO("datestringyearweekweekdaytodateiso"),
    DAYS_DIFF_MONTH_DAY_IN_PERIOD_VALUE_LAST_YEAR("daysdiffmonthdayinperiodvaluelastyear"),
    DAYS_DIFF_YEAR_DAY_IN_PERIOD_VALUE_LAST_YEAR("daysdiffyeardayinperiodvaluelastyear"),
    DAYS_DIFF_YEAR_WEEKDAY_IN_PERIOD_VALUE_LAST_YEAR("daysdiffyearweekdayinperiodvaluelastyear"),
    NUM_TRUNC("num_trunc"),
    OPT_RAND("opt_rand");

    /**
     * Set once by the constructor and returned unchanged by getUdfName, which UDFRegister passes
     * to Spark.
     */
    private String udfName;

    UdfType(String udfName) {
        this.udfName = udfName;
    }

    public String getUdfName() {
        return udfName;
    }
}
