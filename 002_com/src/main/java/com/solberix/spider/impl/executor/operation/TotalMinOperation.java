/*
 * Keeps the smaller of summary and each added value via AggUtils.min, bypassing the null filter.
 */
package com.solberix.spider.impl.executor.operation;

import com.solberix.utils.AggUtils;

class TotalMinOperation extends AbstractTotalOperation {
    @Override
    public void add(double d) {
        summary = AggUtils.min(summary, d);
    }
}
