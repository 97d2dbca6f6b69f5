/*
 * Running average: each accepted value adds to summary and bumps count, and getSummary divides,
 * e.g. 2 and 4 give 6 / 2 = 3.
 */
package com.solberix.spider.impl.executor.operation;

import com.solberix.utils.AggUtils;
import com.solberix.utils.data.NullUtils;

class TotalAvgOperation extends AbstractTotalOperation {
    private int count = 0;

    @Override
    public void init() {
        super.init();
        count = 0;
    }

    @Override
    protected void addNotNull(double d) {
        if (!NullUtils.isIllegal(d)) {
            count++;
        }
        summary = AggUtils.sum(summary, d);
    }

    @Override
    public double getSummary() {
        return getAvg();
    }

    private double getAvg() {
        // With no values added, NaN is returned instead of dividing by zero.
        if (count == 0 && NullUtils.isIllegal(summary)) {
            return Double.NaN;
        }
        return summary / count;
    }
}
