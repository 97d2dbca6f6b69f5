/*
 * Factory for TotalOperation instances; each call returns a new object, so separate totals share
 * no state. Callers must still call init before add, because init sets the starting summary and,
 * for median and percentile, creates the value list.
 */
package com.solberix.spider.impl.executor.operation;

public class TotalOperations {
    public static TotalOperation sum() {
        return new TotalSumOperation();
    }

    public static TotalOperation min() {
        return new TotalMinOperation();
    }

    public static TotalOperation max() {
        return new TotalMaxOperation();
    }

    public static TotalOperation avg() {
        return new TotalAvgOperation();
    }

    public static TotalOperation count() {
        return new TotalCountOperation();
    }

    public static TotalOperation median() {
        return new TotalMedianOperation();
    }

    public static TotalOperation variance() {
        return new TotalVarianceOperation();
    }

    public static TotalOperation standardDeviation() {
        return new TotalStandardDeviationOperation();
    }

    /**
     * The percentile is checked to lie in 0..1 only when getSummary runs.
     */
    public static TotalOperation percentile(double percentile) {
        return new TotalPercentileOperation(percentile);
    }
}
