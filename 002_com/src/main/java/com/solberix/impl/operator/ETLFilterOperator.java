/*
 * Carries the conditions of a filter step under the kind FILTER. The list is kept and returned as
 * given, with no copy and no null check.
 */
package com.solberix.impl.operator;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.operator.type.DefaultETLType;

import java.util.List;

/**
 * Keeps the rows meeting all conditions.
 */
public class ETLFilterOperator extends AbstractETLOperator {

    private final List<Condition> conditions;

    public ETLFilterOperator(String name, List<Condition> conditions) {
        super(name, DefaultETLType.FILTER);
        this.conditions = conditions;
    }

    public List<Condition> getConditions() {
        return conditions;
    }
}
