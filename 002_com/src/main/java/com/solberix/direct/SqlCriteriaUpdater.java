/*
 * Single shared instance that copies a criteria object, replacing its conditions with versions
 * rewritten by ConditionIllegalValueVisitor using the infinite-value check.
 */
package com.solberix.direct;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.stream.Collectors;

public enum SqlCriteriaUpdater {
    INSTANCE;

    public BaseCriteria update(BaseCriteria baseCriteria) {
        // The builder starts from the existing criteria, so only the conditions differ in the
        // result.
        List<Condition> newConditions = updateConditions(baseCriteria);
        return new BaseCriteriaBuilder(baseCriteria).setConditions(newConditions).build();
    }

    private List<Condition> updateConditions(BaseCriteria baseCriteria) {
        List<Condition> conditions = baseCriteria.getConditions();
        // An empty list is handed back as it is, without running the visitor.
        if (CollectionUtils.isEmpty(conditions)) {
            return conditions;
        }
        // Each top-level condition is rewritten independently, and the list keeps its original
        // order and length.
        return conditions.stream()
                .map(value -> value.accept(new ConditionIllegalValueVisitor(IllegalValues.infinite())))
                .collect(Collectors.toList());
    }
}
