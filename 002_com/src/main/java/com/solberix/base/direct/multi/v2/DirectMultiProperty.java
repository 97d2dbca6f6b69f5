/*
 * Holds one map from Dimension to Condition, given at construction and returned unchanged by the
 * getter, with no copying or checks.
 */
package com.solberix.base.direct.multi.v2;

import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;

import java.util.Map;

public class DirectMultiProperty {
    private Map<Dimension, Condition> conditionMap;
    public DirectMultiProperty(Map<Dimension, Condition> conditionMap) {
        this.conditionMap = conditionMap;
    }
    public Map<Dimension, Condition> getConditionMap() {
        return conditionMap;
    }
}
