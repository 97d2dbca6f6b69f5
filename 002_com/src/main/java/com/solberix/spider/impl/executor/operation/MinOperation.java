/*
 * Merges two partial aggregate values by keeping the smaller, via AggUtils.min.
 */
package com.solberix.spider.impl.executor.operation;

import com.solberix.utils.AggUtils;

class MinOperation implements Operation {
    @Override
    public double operate(double d1, double d2) {
        return AggUtils.min(d1, d2);
    }
}
