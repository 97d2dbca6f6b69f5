/*
 * Combines several EtlRestriction checks into one, forwarding each of the three check calls to
 * every registered checker in registration order. The static factories build preset chains, and
 * registerChecker returns the same instance so registrations can be chained. If a checker throws,
 * the loop stops and later checkers are not run for that call.
 */
package com.solberix.spider.impl.fast.optimizedoperators.unit;

import java.util.ArrayList;
import java.util.List;

public class Checkers implements EtlRestriction {

    /**
     * Registration order is checking order; the same checker may be added twice and then runs
     * twice.
     */
    private List<EtlRestriction> checkList = new ArrayList<>();

    /**
     * The row limit is checked before the memory-unit limit.
     */
    public static Checkers defaultChecker() {
        return new Checkers().registerChecker(DefaultRowChecker.defaultChecker()).registerChecker(DefaultMemUnitChecker.defaultChecker());
    }

    /**
     * The memory-unit limit is checked first, then reported in-memory data is checked against the
     * memory helper.
     */
    public static Checkers defaultMemChecker() {
        return new Checkers().registerChecker(DefaultMemUnitChecker.defaultChecker()).registerChecker(new DefaultMemoryChecker());
    }

    public static Checkers emptyChecker() {
        return new Checkers();
    }

    private Checkers() {
    }

    public Checkers registerChecker(EtlRestriction checker) {
        checkList.add(checker);
        return this;
    }

    @Override
    public void restrict(int rowSize, int colSize, int indexRatio, long memAlreadyCost) {
        for (EtlRestriction checker : checkList) {
            checker.restrict(rowSize, colSize, indexRatio, memAlreadyCost);
        }
    }

    @Override
    public void restrictInner(Object memoryData) {
        for (EtlRestriction checker : checkList) {
            checker.restrictInner(memoryData);
        }
    }

    @Override
    public void restrictResult(Object memoryData) {
        for (EtlRestriction checker : checkList) {
            checker.restrictResult(memoryData);
        }
    }
}
