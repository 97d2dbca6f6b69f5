package com.solberix.base.spider.cricle;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.FieldCondition;

/**
 * Maps one field condition to the condition that replaces it in a query.
 */
public interface SelfCircleExpandStrategy {
    Condition expand(FieldCondition condition);
}
