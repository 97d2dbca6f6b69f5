/*
 * Reads the result shape from a base criteria (column types, column count, a projection's column)
 * and strips conditions that cannot filter anything. Column positions follow the order of the
 * projection list, so types[i] and an index result of i refer to the same column.
 * removeNoneffectiveConditions builds a copy through BaseCriteriaBuilder only when something was
 * dropped.
 */
package com.solberix.utils;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.condition.TrueCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for base criteria.
 */
public final class BaseCriteriaUtils {

    private BaseCriteriaUtils() {
    }

    /**
     * @return the types of the result columns, one per projection
     */
    public static Type[] getResultTypes(BaseCriteria criteria) {
        List<Projection> projections = criteria.getProjections();
        Type[] types = new Type[projections.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = projections.get(i).getType();
        }
        return types;
    }

    public static int getProjectionSize(BaseCriteria criteria) {
        // A null criteria or a null projection list both give 0.
        return criteria == null ? 0 : CollectionUtils.length(criteria.getProjections());
    }

    /**
     * @return the column of the projection in the result of the criteria, or -1
     */
    public static <P extends Projection> int index(P projection, BaseCriteria criteria) {
        List<Projection> projections = criteria.getProjections();
        for (int i = 0; i < projections.size(); i++) {
            if (CompareUtils.isEqual(projections.get(i), projection)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the criteria without the conditions that hold for every row (true conditions); the
     * criteria itself when it has none
     */
    public static BaseCriteria removeNoneffectiveConditions(BaseCriteria criteria) {
        List<Condition> conditions = effective(criteria.getConditions());
        List<Condition> havingConditions = effective(criteria.getHavingConditions());
        // The same instance comes back only when both lists keep their length; for example,
        // conditions [c, TRUE] filter to [c], and 1 differs from 2, so a new criteria is built. A
        // null list and an empty filtered list both have length 0, so a null list alone never
        // forces a copy.
        if (CollectionUtils.length(conditions) == CollectionUtils.length(criteria.getConditions())
                && CollectionUtils.length(havingConditions) == CollectionUtils.length(criteria.getHavingConditions())) {
            return criteria;
        }
        return new BaseCriteriaBuilder(criteria).setConditions(conditions).setHavingConditions(havingConditions).build();
    }

    private static List<Condition> effective(List<Condition> conditions) {
        List<Condition> result = new ArrayList<>();
        if (conditions != null) {
            for (Condition condition : conditions) {
                // Drops null entries as well as TrueCondition instances, so a list holding a null
                // also triggers a rebuild.
                if (condition != null && !(condition instanceof TrueCondition)) {
                    result.add(condition);
                }
            }
        }
        return result;
    }
}
