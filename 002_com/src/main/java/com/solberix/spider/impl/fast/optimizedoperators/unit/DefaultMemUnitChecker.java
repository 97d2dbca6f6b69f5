/*
 * Applies only the memory-unit limit: restrict passes all four sizes to
 * UnitCounterUtils.checkMemUnitLimit, while both memoryData checks do nothing. Instances come only
 * from defaultChecker because the constructor is private.
 */
package com.solberix.spider.impl.fast.optimizedoperators.unit;

import com.solberix.spider.impl.fast.utils.UnitCounterUtils;

public class DefaultMemUnitChecker implements EtlRestriction {

    private DefaultMemUnitChecker() {
    }

    public static EtlRestriction defaultChecker() {
        return new DefaultMemUnitChecker();
    }

    @Override
    public void restrict(int rowSize, int colSize, int indexRatio, long memAlreadyCost) {
        UnitCounterUtils.checkMemUnitLimit(rowSize, colSize, indexRatio, memAlreadyCost);
    }

    @Override
    public void restrictInner(Object memoryData) {

    }

    @Override
    public void restrictResult(Object memoryData) {

    }
}
