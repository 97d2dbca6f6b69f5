/*
 * Base for running totals: init sets summary to NaN, and add passes only values NullUtils accepts
 * on to addNotNull, which does nothing unless a subclass overrides it.
 */
package com.solberix.spider.impl.executor.operation;

import com.solberix.utils.data.NullUtils;

public abstract class AbstractTotalOperation implements TotalOperation {
    protected double summary;

    @Override
    public void init() {
        this.summary = Double.NaN;
    }

    @Override
    public double getSummary() {
        return summary;
    }

    @Override
    public void add(double d) {
        if (!NullUtils.isIllegal(d) && !NullUtils.isNull(d)) {
            addNotNull(d);
        }
    }

    protected void addNotNull(double d) {
    }
}
