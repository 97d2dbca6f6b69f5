/*
 * Lists the aggregations a summary can apply, from sums, counts and extremes to statistical and
 * approximate measures.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria.summary;

/**
 * The aggregation function of a summary.
 */
public enum HyperSummaryType {
    SUM,
    AVG,
    MAX,
    MIN,
    COUNT,
    DISTINCT_COUNT,
    MEDIAN,
    STANDARD_DEVIATION,
    VARIANCE,
    SUM_SQUARE,
    PERCENTILE,
    APPROXIMATE_DISTINCT_COUNT
}
