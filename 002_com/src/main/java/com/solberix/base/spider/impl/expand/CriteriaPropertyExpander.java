/*
 * Builds a new criteria property in which each target produced by expansion gets the same detail
 * condition as the original target it came from. The expansion map comes from
 * CriteriaFieldExpander. The condition map of the property's multi-property is copied, then
 * extended by target name.
 */
package com.solberix.base.spider.impl.expand;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.base.spider.api.property.CriteriaProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CriteriaPropertyExpander {
    private CriteriaProperty criteriaProperty;
    private Map<BITarget, List<BITarget>> expandTargetMap;

    public CriteriaPropertyExpander(CriteriaProperty criteriaProperty, Map<BITarget, List<BITarget>> expandTargetMap) {
        this.criteriaProperty = criteriaProperty;
        this.expandTargetMap = expandTargetMap;
    }

    public CriteriaProperty expand() {
        // The new map replaces the detail condition map on a copy of the property, and the rest of
        // the property is kept.
        Map<String, Condition> newConditionMap = updateDetailConditionMap();
        return new CriteriaProperty.Builder(criteriaProperty)
                .setDetailConditionMap(newConditionMap)
                .build();
    }

    @NotNull
    private Map<String, Condition> updateDetailConditionMap() {
        Map<String, Condition> conditionMap = criteriaProperty.getMultiProperty().getConditionMap();
        // Conditions are read from the original map and written to the copy, so a condition copied
        // onto one target is never copied on from that target in turn.
        Map<String, Condition> newConditionMap = new HashMap<>(conditionMap);
        expandTargetMap.forEach(
                (key, value) -> {
                    // Original targets without a condition are skipped, so their expanded targets
                    // get none. Each expanded target is keyed by its own name and receives the
                    // original target's condition.
                    if (hasDetailCondition(key, conditionMap)) {
                        value.forEach(
                                biTarget -> newConditionMap.put(biTarget.getName(), conditionMap.get(key.getName()))
                        );
                    }
                }
        );
        return newConditionMap;
    }

    private boolean hasDetailCondition(BITarget key, Map<String, Condition> conditionMap) {
        return conditionMap.containsKey(key.getName());
    }
}
