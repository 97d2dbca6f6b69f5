/*
 * Lists the aggregate function names recognised in formulas, each tied to a
 * FixedAggregateFunction, and tests a name against them without regard to case.
 */
package com.solberix.selector.translator.formula;

import com.solberix.selector.api.projection.FixedAggregateFunction;
import com.solberix.utils.CompareUtils;

public enum DefaultAggFunction {
    SUM("SUM_AGG", FixedAggregateFunction.SUM),
    AVG("AVG_AGG", FixedAggregateFunction.AVG),
    COUNT("COUNT_AGG", FixedAggregateFunction.COUNT),
    MIN("MIN_AGG", FixedAggregateFunction.MIN),
    MAX("MAX_AGG", FixedAggregateFunction.MAX),
    MEDIAN("MEDIAN_AGG", FixedAggregateFunction.MEDIAN),
    DISTINCT_COUNT("COUNTD_AGG", FixedAggregateFunction.DISTINCT_COUNT),
    STANDARD_DEVIATION("STDEV_AGG", FixedAggregateFunction.STANDARD_DEVIATION),
    VARIANCE("VAR_AGG", FixedAggregateFunction.VARIANCE),
    PERCENTILE("PERCENTILE_AGG", FixedAggregateFunction.PERCENTILE);

    /**
     * The formula-level name such as SUM_AGG. Because Enum's own name field is private,
     * function.name below reads this field and not the constant name SUM.
     */
    private String name;

    private FixedAggregateFunction function;

    DefaultAggFunction(String name, FixedAggregateFunction function) {
        this.name = name;
        this.function = function;
    }

    public FixedAggregateFunction getFunction() {
        return function;
    }

    public static boolean isAggFunction(String name) {
        for (DefaultAggFunction function : values()) {
            // Both sides are upper-cased, so "sum_agg" matches SUM_AGG while plain "SUM" matches
            // nothing; a null name makes toUpperCase throw a NullPointerException.
            if (CompareUtils.isEqual(function.name.toUpperCase(), name.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

}
