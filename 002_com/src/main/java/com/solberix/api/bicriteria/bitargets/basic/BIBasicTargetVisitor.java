/*
 * The ten callbacks take no arguments and follow the order of BIBasicTargetFunction's constants,
 * one callback each.
 */
package com.solberix.api.bicriteria.bitargets.basic;

/**
 * One callback per summary function of a basic target.
 */
public interface BIBasicTargetVisitor<T> {
    T visitSum();

    T visitAvg();

    T visitMax();

    T visitMin();

    T visitCount();

    T visitVariance();

    T visitMedian();

    T visitStandardDeviation();

    T visitSumSquare();

    T visitPercentile();
}
