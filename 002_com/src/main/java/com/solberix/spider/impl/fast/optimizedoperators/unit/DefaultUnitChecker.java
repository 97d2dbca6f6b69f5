/*
 * Applies only the unit limit: restrict passes rowSize and colSize to
 * UnitCounterUtils.checkUnitLimit and ignores indexRatio and memAlreadyCost. The memoryData checks
 * do nothing, and the private constructor leaves defaultChecker as the only way to get an
 * instance.
 */
package com.solberix.spider.impl.fast.optimizedoperators.unit;

import com.solberix.spider.impl.fast.utils.UnitCounterUtils;

public class DefaultUnitChecker implements EtlRestriction {

    private DefaultUnitChecker() {
    }

    public static EtlRestriction defaultChecker() {
        return new DefaultUnitChecker();
    }

    @Override
    public void restrict(int rowSize, int colSize, int indexRatio, long memAlreadyCost) {
        UnitCounterUtils.checkUnitLimit(rowSize, colSize);
    }

    @Override
    public void restrictInner(Object memoryData) {

    }

    @Override
    public void restrictResult(Object memoryData) {

    }
}
