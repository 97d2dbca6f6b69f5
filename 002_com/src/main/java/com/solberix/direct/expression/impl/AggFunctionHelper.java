/*
 * Recognises aggregate function names by comparing an upper-cased name against a fixed set of
 * aggregate names.
 */
package com.solberix.direct.expression.impl;

import com.solberix.utils.StringUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 聚合函数
 */
public class AggFunctionHelper {

    private static final Set<String> AGG_NAMES = new HashSet<>(Arrays.asList(
            "AVG_AGG",
            "COUNT_AGG",
            "COUNTD_AGG",
            "MAX_AGG",
            "MEDIAN_AGG",
            "MIN_AGG",
            "STDEV_AGG",
            "SUM_AGG",
            "VAR_AGG",
            "PERCENTILE_AGG",
            "APPROX_COUNTD_AGG"));


    /**
     * Matches by substring, not equality: "sum_agg" becomes "SUM_AGG" and matches, as would any
     * longer name containing it. A null name throws NullPointerException.
     */
    public static boolean isAggFunction(String functionName) {
        return AGG_NAMES.stream().anyMatch(function -> StringUtils.contains(functionName.toUpperCase(), function));
    }


}
