/*
 * Double dispatch on the aggregate function: one callback per function, and the percentile
 * callback also receives its percentile value.
 */
package com.solberix.api.criterion.projection;

/**
 * One callback per aggregate function.
 */
public interface AggregateFunctionProjectionVisitor<T> {
    T visitSum();

    T visitMax();

    T visitMin();

    T visitCount();

    T visitDistinctCount();

    T visitStandardDeviation();

    T visitMedian();

    T visitSumSquare();

    T visitVariance();

    T visitAvg();

    T visitStringAppend();

    T visitPercentile(double percentile);

    T visitApproximateDistinctCount();
}
