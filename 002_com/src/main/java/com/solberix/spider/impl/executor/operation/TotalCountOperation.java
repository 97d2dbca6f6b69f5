/*
 * Overrides add to sum every value unfiltered; TotalVarianceOperation adds 1 per value to count
 * them.
 */
package com.solberix.spider.impl.executor.operation;

import com.solberix.utils.AggUtils;

class TotalCountOperation extends AbstractTotalOperation {
    @Override
    public void add(double d) {
        summary = AggUtils.sum(summary, d);
    }
}
