/*
 * Merges two partial aggregate values by adding them through AggUtils.sum.
 */
package com.solberix.spider.impl.executor.operation;

import com.solberix.utils.AggUtils;

class SumOperation implements Operation {
    @Override
    public double operate(double d1, double d2) {
        return AggUtils.sum(d1, d2);
    }
}
