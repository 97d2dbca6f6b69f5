/*
 * Holds the per-target conditions, keyed by projection or target name; MultiEntityParser and
 * BiCriteriaMultiTranslator look entries up by name. Equality and hash are based only on this map.
 */
package com.solberix.base.spider.multi;

import com.solberix.api.criterion.condition.Condition;
import com.fr.stable.AssistUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 指标分别设置筛选
 */
public class MultiProperty {
    /**
     * 指标对应的条件
     */
    private Map<String, Condition> conditionMap = new HashMap<>();

    public Map<String, Condition> getConditionMap() {
        return conditionMap;
    }

    public MultiProperty setConditionMap(Map<String, Condition> conditionMap) {
        // Stores the given map itself rather than a copy, and returns this so calls can be
        // chained.
        this.conditionMap = conditionMap;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Two properties are equal when their condition maps are equal.
        return o instanceof MultiProperty &&
                AssistUtils.equals(conditionMap, ((MultiProperty) o).conditionMap);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(conditionMap);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
