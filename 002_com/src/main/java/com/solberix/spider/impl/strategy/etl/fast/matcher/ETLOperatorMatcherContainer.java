/*
 * Combines a list of matchers into one by running each of them on the same operator and folding
 * the booleans with either && or ||.
 */
package com.solberix.spider.impl.strategy.etl.fast.matcher;

import com.solberix.api.operator.ETLOperator;

import java.util.List;

public class ETLOperatorMatcherContainer implements ETLOperatorMatcher {
    private List<ETLOperatorMatcher> etlOperatorMatcherList;
    private BooleanMergeStrategy mergeStrategy;

    /**
     * Private, so instances come only from the and and or factories, and the merge strategy always
     * matches the name used.
     */
    private ETLOperatorMatcherContainer(List<ETLOperatorMatcher> etlOperatorMatcherList, BooleanMergeStrategy mergeStrategy) {
        this.etlOperatorMatcherList = etlOperatorMatcherList;
        this.mergeStrategy = mergeStrategy;
    }

    public static ETLOperatorMatcherContainer and(List<ETLOperatorMatcher> etlOperatorMatcherList) {
        return new ETLOperatorMatcherContainer(etlOperatorMatcherList, (b1, b2) -> b1 && b2);
    }

    public static ETLOperatorMatcherContainer or(List<ETLOperatorMatcher> etlOperatorMatcherList) {
        return new ETLOperatorMatcherContainer(etlOperatorMatcherList, (b1, b2) -> b1 || b2);
    }

    @Override
    public boolean isMatch(ETLOperator etlOperator) {
        // Every matcher in the list runs, with no short-circuit, because map feeds a full reduce.
        // The reduce has no identity, so an empty list yields false for both and and or. For
        // example, and over true, false, true folds to false.
        return etlOperatorMatcherList.stream().map(matcher -> matcher.isMatch(etlOperator)).reduce(mergeStrategy::merge).orElse(false);
    }


    /**
     * A boolean-specific interface, so the lambdas in and and or take unboxed primitives.
     */
    private interface BooleanMergeStrategy {
        boolean merge(boolean b1, boolean b2);
    }
}
