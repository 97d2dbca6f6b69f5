/*
 * Turns a row-level formula into a filter condition, choosing the comparison from the formula's
 * result type. The string-based create first maps each argument to its type and asks the
 * expression library for the formula's result type. It then builds a formula projection with that
 * type and applies the same type rule as the projection-based create.
 */
package com.solberix.spider.impl.fast.utils;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;

import java.util.Map;
import java.util.stream.Collectors;

public class FormulaConditionCreator {

    public static Condition create(DisaggregateFormulaProjection projection) {
        return createConditionByFormulaType(projection);
    }

    private static Condition createConditionByFormulaType(DisaggregateFormulaProjection projection) {
        // Numeric results are compared with 1D and boolean results with true; any other type
        // becomes an isFalse condition. For example, an Int formula yields
        // formulaCompare(projection, 1D).
        switch (projection.getType()) {
            case Double:
            case Long:
            case Int:
            case Float:
                return BaseRestrictions.formulaCompare(projection, 1D);
            case Bool:
                return BaseRestrictions.formulaCompare(projection, true);
            default:
                return BaseRestrictions.isFalse(projection);
        }
    }


    public static Condition create(String formula, Map<String, DisaggregateProjection> arguments, String alias) {
        // The merge function keeps the later value, but keys from a Map's entrySet are already
        // unique, so it never picks between two entries.
        Map<String, com.solberix.constant.Type> paraTypes = arguments.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().getType(), (key, value) -> value));
        Type type = Expressions.resultType(CheckFields.formula(formula, paraTypes));
        return createConditionByFormulaType(BaseProjections.calculate(formula, arguments, alias, type));
    }

    public static Condition create(String formula, Map<String, DisaggregateProjection> arguments) {
        // Passes a null alias through to BaseProjections.calculate.
        return create(formula, arguments, null);
    }
}
