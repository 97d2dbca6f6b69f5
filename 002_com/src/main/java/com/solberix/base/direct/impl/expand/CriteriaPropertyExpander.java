/*
 * Spreads per-target conditions over expanded targets. For each input target whose name has a
 * condition in the multi-property condition map, the same condition is stored under the name of
 * every target that input expanded into. The merged map becomes the detail condition map of a copy
 * of the property.
 */
package com.solberix.base.direct.impl.expand;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.base.direct.api.property.CriteriaProperty;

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
        Map<String, Condition> newConditionMap = updateDetailConditionMap();
        return new CriteriaProperty.Builder(criteriaProperty).setDetailConditionMap(newConditionMap).build();
    }


    @NotNull
    private Map<String, Condition> updateDetailConditionMap() {
        Map<String, Condition> conditionMap = criteriaProperty.getMultiProperty().getConditionMap();
        // Starts from a copy of the existing entries and writes by name, so conditions for targets
        // that were not expanded stay. With {F: c} and F mapped to [F, A, B], the result is {F: c,
        // A: c, B: c}.
        Map<String, Condition> newConditionMap = new HashMap<>(conditionMap);
        expandTargetMap.forEach((key, value) -> {
            if (hasDetailCondition(key, conditionMap)) {
                value.forEach(biTarget -> {
                    Condition condition = newConditionMap.put(biTarget.getName(), conditionMap.get(key.getName()));
                });
            }
        });
        return newConditionMap;
    }

    private boolean hasDetailCondition(BITarget key, Map<String, Condition> conditionMap) {
        return conditionMap.containsKey(key.getName());
    }
}
