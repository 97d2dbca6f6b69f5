/*
 * Counts filter and having conditions together against a limit and hands the criteria on
 * unchanged, so the check can sit in a Function chain.
 */
package com.solberix.utils;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.exception.IllegalArgumentEngineException;

import java.util.function.Function;

/**
 * Refuses a query with more conditions (filter and having conditions) than allowed.
 */
public class ConditionCountChecker implements Function<BaseCriteria, BaseCriteria> {

    /**
     * Zero or a negative value turns the check off.
     */
    private final int maxCount;

    public ConditionCountChecker(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * @return the criteria itself
     * @throws IllegalArgumentEngineException when it has more conditions than allowed
     */
    @Override
    public BaseCriteria apply(BaseCriteria criteria) {
        int count = CollectionUtils.length(criteria.getConditions()) + CollectionUtils.length(criteria.getHavingConditions());
        // For example, a limit of 5 with 3 filter and 3 having conditions gives 6 and throws;
        // exactly 5 passes.
        if (maxCount > 0 && count > maxCount) {
            throw new IllegalArgumentEngineException("too many query conditions: " + count + ", at most " + maxCount);
        }
        return criteria;
    }
}
