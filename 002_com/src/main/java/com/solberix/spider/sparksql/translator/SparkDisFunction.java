/*
 * Maps date-part operations to Spark SQL function calls. Each turns a field's SQL text into a
 * plain call or, for grouped use, into a call wrapped in first(...).
 */
package com.solberix.spider.sparksql.translator;

public enum  SparkDisFunction {
    DAY_OF_WEEK("dayofweek"),
    QUARTER("quarter"),
    YEAR_MONTH("yearmonth"),
    DATE_HOUR("datehour"),
    DATE_HOUR_MINUTE("datehourminute"),
    DATE_HOUR_MINUTE_SECOND("datehourminutesecond"),
    YEAR_OF_DATE("yearofdate"),
    TIMESTAMP("timestampudf"),
    YEAR_SEASON("yearseason"),
    YEAR_WEEK_COUNT("yearweekcount"),
    WEEK_COUNT("weekcount"),
    YEAR_DAY("yearday"),
    MONTH_DAY("monthday"),
    DAY("day"),
    /**
     * The only entry with a custom creator, which adds a date format argument; getFunctionName
     * still returns to_date alone.
     */
    DATE("to_date", value -> "to_date(" + value + ", 'yyyy-MM-dd')"),
    HOUR("hour"),
    MINUTE("minute"),
    SECOND("second"),
    LONG_TO_TIMESTAMP("longtotimestamp");

    private String functionName;
    private DisFunctionCreator creator;

    SparkDisFunction(String functionName, DisFunctionCreator creator) {
        this.functionName = functionName;
        this.creator = creator;
    }

    SparkDisFunction(String functionName) {
        this.functionName = functionName;
        // Default creator: YEAR_MONTH on t.d gives yearmonth(t.d).
        this.creator = field -> functionName + "(" + field + ")";
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getFormula(String field) {
        return creator.creator(field);
    }

    public String getGroupFormula(String field) {
        // Wraps the plain formula, so DAY on t.d gives first(day(t.d)).
        return "first(" + getFormula(field) + ")";
    }

    interface DisFunctionCreator {
        String creator(String field);
    }
}
