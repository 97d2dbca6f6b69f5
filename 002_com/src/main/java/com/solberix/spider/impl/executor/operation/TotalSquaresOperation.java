/*
 * Sums the squares of accepted values; the first one replaces the NaN start, so adding 2 then 3
 * gives 4 then 13.
 */
package com.solberix.spider.impl.executor.operation;

import com.solberix.utils.data.NullUtils;

class TotalSquaresOperation extends AbstractTotalOperation {
    @Override
    protected void addNotNull(double d) {
        if (!NullUtils.isIllegal(summary)) {
            summary += Math.pow(d, 2);
        } else {
            summary = Math.pow(d, 2);
        }
    }
}
