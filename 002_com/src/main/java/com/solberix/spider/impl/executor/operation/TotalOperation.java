/*
 * Running total: init resets it, add feeds one value, getSummary reads the result.
 */
package com.solberix.spider.impl.executor.operation;

public interface TotalOperation {
    void init();

    void add(double d);

    double getSummary();
}
