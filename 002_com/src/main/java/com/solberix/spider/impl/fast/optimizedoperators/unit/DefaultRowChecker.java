/*
 * Applies only the row limit: restrict passes rowSize and colSize to
 * UnitCounterUtils.checkRowLimit and ignores indexRatio and memAlreadyCost. The memoryData checks
 * do nothing, and the private constructor leaves defaultChecker as the only way to get an
 * instance.
 */
package com.solberix.spider.impl.fast.optimizedoperators.unit;

import com.solberix.spider.impl.fast.utils.UnitCounterUtils;

public class DefaultRowChecker implements EtlRestriction {

    private DefaultRowChecker() {
    }

    public static EtlRestriction defaultChecker() {
        return new DefaultRowChecker();
    }

    @Override
    public void restrict(int rowSize, int colSize, int indexRatio, long memAlreadyCost) {
        UnitCounterUtils.checkRowLimit(rowSize, colSize);
    }

    @Override
    public void restrictInner(Object memoryData) {

    }

    @Override
    public void restrictResult(Object memoryData) {

    }
}
