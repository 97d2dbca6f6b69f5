/*
 * Factory giving a new Operation per call; count reuses summing because partial counts merge by
 * addition.
 */
package com.solberix.spider.impl.executor.operation;

public class SummaryOperations {
    public static Operation sum() {
        return new SumOperation();
    }

    public static Operation min() {
        return new MinOperation();
    }

    public static Operation max() {
        return new MaxOperation();
    }

    public static Operation count() {
        return new CountOperation();
    }
}
