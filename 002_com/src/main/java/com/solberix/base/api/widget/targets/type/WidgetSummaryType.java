/*
 * Lists the summary calculations for widget targets, from sums and spreads to fixed percentiles,
 * distinct counts and record counts.
 */
package com.solberix.base.api.widget.targets.type;

public enum WidgetSummaryType {
    NONE_SUMMARY,
    SUM,
    MAX,
    MIN,
    AVG,
    MEDIAN,
    STANDARD_DEVIATION,
    VARIANCE,
    SUM_SQUARE,
    DISTINCT_COUNT,
    PERCENTILE_5,
    PERCENTILE_10,
    PERCENTILE_25,
    PERCENTILE_50,
    PERCENTILE_75,
    PERCENTILE_90,
    PERCENTILE_95,
    RECORD_COUNT


}
