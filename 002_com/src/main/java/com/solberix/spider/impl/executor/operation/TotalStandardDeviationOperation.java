/*
 * Standard deviation as the square root of a nested TotalVarianceOperation fed every accepted
 * value; init resets both.
 */
package com.solberix.spider.impl.executor.operation;

import com.solberix.utils.data.NullUtils;

class TotalStandardDeviationOperation extends AbstractTotalOperation {
    private TotalOperation varianceOperation = new TotalVarianceOperation();

    @Override
    public void init() {
        super.init();
        varianceOperation.init();
    }

    @Override
    protected void addNotNull(double d) {
        varianceOperation.add(d);
    }

    @Override
    public double getSummary() {
        double summary = varianceOperation.getSummary();
        // When the variance is NaN, as with no values, NaN is returned without taking a root.
        if (NullUtils.isIllegal(summary)) {
            return Double.NaN;
        }
        return Math.sqrt(summary);
    }
}
