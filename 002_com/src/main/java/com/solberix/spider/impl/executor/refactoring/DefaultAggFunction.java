/*
 * Lists the aggregate functions that may be called inside formulas, pairing each formula function
 * name with the BasicAggregateFunction it stands for.
 */
package com.solberix.spider.impl.executor.refactoring;

import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.utils.CompareUtils;

enum DefaultAggFunction {
    SUM("SUM_AGG", BasicAggregateFunction.SUM),
    AVG("AVG_AGG", BasicAggregateFunction.AVG),
    COUNT("COUNT_AGG", BasicAggregateFunction.COUNT),
    MIN("MIN_AGG", BasicAggregateFunction.MIN),
    MAX("MAX_AGG", BasicAggregateFunction.MAX),
    MEDIAN("MEDIAN_AGG", BasicAggregateFunction.MEDIAN),
    DISTINCT_COUNT("COUNTD_AGG", BasicAggregateFunction.DISTINCT_COUNT),
    STANDARD_DEVIATION("STDEV_AGG", BasicAggregateFunction.STANDARD_DEVIATION),
    VARIANCE("VAR_AGG", BasicAggregateFunction.VARIANCE);

    private String aggFunction;
    private BasicAggregateFunction function;

    DefaultAggFunction(String aggFunction, BasicAggregateFunction function) {
        this.aggFunction = aggFunction;
        this.function = function;
    }

    /**
     * Upper-cases the given name before comparing, so "sum_agg" and "Sum_Agg" both match SUM. A
     * null name throws NullPointerException from toUpperCase.
     */
    public boolean accept(String name) {
        return CompareUtils.isEqual(name.toUpperCase(), aggFunction);
    }

    public BasicAggregateFunction getFunction() {
        return function;
    }
}
