/*
 * Builds filter Conditions from formula dimensions or formula text. Formula text is rewritten by
 * DirectFormulaUpdater against the argument types and type-checked with CheckFieldTypeVisitorV2 to
 * find its result type. It is then wrapped as a formula dimension and turned into a condition
 * whose shape depends on that type.
 */
package com.solberix.base.direct.translate.impl.condition;

import com.solberix.constant.Type;
import com.solberix.direct.formula.check.verifier.type.CheckFieldTypeVisitorV2;
import com.solberix.direct.update.DirectFormulaUpdater;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;

import java.util.Map;
import java.util.stream.Collectors;

public class FormulaConditionCrteator {
    public static Condition create(Dimension dimension) {
        return createConditionByFormulaType(dimension);
    }

    private static Condition createConditionByFormulaType(Dimension dimension) {
        // Numeric results are compared with 1.0 and Bool results with true through formulaCompare;
        // any other result type, such as String, yields isFalse, so that filter matches nothing.
        switch (dimension.getType()) {
            case Double:
            case Long:
            case Int:
            case Float:
                return BaseDimRestrictions.formulaCompare(dimension, 1.0);
            case Bool:
                return BaseDimRestrictions.formulaCompare(dimension, true);
            default:
                return BaseDimRestrictions.isFalse(dimension);
        }
    }

    public static Condition create(String formula, Map<String, Dimension> arguments) {
        // Maps each argument name to its dimension's type for rewriting and checking; the merge
        // function keeps the later type on a duplicate key, and Collectors.toMap throws
        // NullPointerException if any dimension reports a null type.
        Map<String, Type> paraTypes = arguments.entrySet().stream().collect(Collectors.toMap(entry -> entry.getKey(), entry -> entry.getValue().getType(), (val1, val2) -> val2));

        String formulaUpdate = DirectFormulaUpdater.update(formula, paraTypes);
        // The checked result type decides both the type of the formula dimension and which branch
        // createConditionByFormulaType takes.
        CheckType checkType = CheckFields.formula(formulaUpdate, paraTypes).accept(new CheckFieldTypeVisitorV2());
        Type type = checkType.getType();
        Dimension dim = BaseDimensions.formula(formulaUpdate, arguments, false, type);
        // The noAgg wrapper is the only difference from createDetailCondition.
        dim = BaseDimensions.noAgg(dim);
        return createConditionByFormulaType(dim);
    }

    public static Condition createDetailCondition(String formula, Map<String, Dimension> arguments) {
        Map<String, Type> paraTypes = arguments.entrySet().stream().collect(Collectors.toMap(entry -> entry.getKey(), entry -> entry.getValue().getType(), (val1, val2) -> val2));

        String formulaUpdate = DirectFormulaUpdater.update(formula, paraTypes);
        CheckType checkType = CheckFields.formula(formulaUpdate, paraTypes).accept(new CheckFieldTypeVisitorV2());
        Type type = checkType.getType();
        // Same rewrite and type check as create, but the formula dimension is used directly
        // without the noAgg wrapper.
        Dimension dim = BaseDimensions.formula(formulaUpdate, arguments, false, type);
        return createConditionByFormulaType(dim);
    }


}
