/*
 * A no-op expansion strategy: expand returns the same field condition object it receives,
 * unchanged.
 */
package com.solberix.base.spider.cricle;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.FieldCondition;

public class EmptySelfCircleExpandStrategy implements SelfCircleExpandStrategy {
    public EmptySelfCircleExpandStrategy() {
    }

    @Override
    public Condition expand(FieldCondition condition) {
        return condition;
    }
}
