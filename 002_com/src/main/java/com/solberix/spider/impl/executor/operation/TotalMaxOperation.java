/*
 * Keeps the larger of summary and each added value via AggUtils.max, bypassing the null filter.
 */
package com.solberix.spider.impl.executor.operation;

import com.solberix.utils.AggUtils;

class TotalMaxOperation extends AbstractTotalOperation {

    @Override
    public void add(double d) {
        summary = AggUtils.max(summary, d);
    }
}
