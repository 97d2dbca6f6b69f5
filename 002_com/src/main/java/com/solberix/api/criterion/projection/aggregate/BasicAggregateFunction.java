/*
 * The aggregate functions a query can name, each carrying a text name equal to its constant name;
 * ReplaceAggregateFunctionProjectionVisitor maps each visitor callback back to one of these.
 */
package com.solberix.api.criterion.projection.aggregate;

/**
 * The aggregate functions a query can compute.
 */
public enum BasicAggregateFunction {
    SUM("SUM"),
    MAX("MAX"),
    MIN("MIN"),
    AVG("AVG"),
    COUNT("COUNT"),
    DISTINCT_COUNT("DISTINCT_COUNT"),
    STANDARD_DEVIATION("STANDARD_DEVIATION"),
    MEDIAN("MEDIAN"),
    SUM_SQUARE("SUM_SQUARE"),
    VARIANCE("VARIANCE"),
    APPEND("APPEND"),
    PERCENTILE("PERCENTILE"),
    APPROXIMATE_DISTINCT_COUNT("APPROXIMATE_DISTINCT_COUNT");

    /**
     * Text name read through getName, kept apart from the enum's name().
     */
    private final String name;

    BasicAggregateFunction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
