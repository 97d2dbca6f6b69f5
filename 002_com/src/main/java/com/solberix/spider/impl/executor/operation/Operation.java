/*
 * Contract for merging two partial aggregate values into one double.
 */
package com.solberix.spider.impl.executor.operation;

public interface Operation {
    double operate(double d1, double d2);
}
