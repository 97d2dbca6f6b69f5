/*
 * Callbacks chosen by summary function kind; none takes an argument, so an implementation learns
 * only which aggregation is requested.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria.summary;

public interface BasicHyperSummaryVisitor<T> {
    T visitSum();

    T visitAvg();

    T visitMax();

    T visitMin();

    T visitCount();

    T visitDistinctCount();

    T visitVariance();

    T visitMedian();

    T visitStandardDeviation();

    T visitSumSquare();

    T visitPercentile();

    T visitApproximateDistinctCount();
}
