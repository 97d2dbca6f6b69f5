/*
 * Merges two partial counts by adding them, exactly as SumOperation does.
 */
package com.solberix.spider.impl.executor.operation;

import com.solberix.utils.AggUtils;

class CountOperation implements Operation {
    @Override
    public double operate(double d1, double d2) {
        return AggUtils.sum(d1, d2);
    }
}
