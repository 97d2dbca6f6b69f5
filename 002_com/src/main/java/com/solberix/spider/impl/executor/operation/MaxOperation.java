/*
 * Merges two partial aggregate values by keeping the larger, via AggUtils.max.
 */
package com.solberix.spider.impl.executor.operation;

import com.solberix.utils.AggUtils;

class MaxOperation implements Operation {
    @Override
    public double operate(double d1, double d2) {
        return AggUtils.max(d1, d2);
    }
}
