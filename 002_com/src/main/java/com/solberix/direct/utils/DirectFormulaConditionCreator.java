/*
 * Turns a formula over Dimension arguments, or an existing formula Dimension, into a filter
 * Condition. The kind of comparison depends on the formula's result type. The string form first
 * infers that type by checking the formula against the argument types with
 * CheckFieldTypeVisitorV2. It then builds the formula dimension with that type before choosing the
 * condition.
 */
package com.solberix.direct.utils;

import com.solberix.constant.Type;
import com.solberix.direct.formula.check.verifier.type.CheckFieldTypeVisitorV2;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;

import java.util.Map;
import java.util.stream.Collectors;

public class DirectFormulaConditionCreator {
    public static Condition create(Dimension projection) {
        return createConditionByFormulaType(projection);
    }

    /**
     * 按公式结果类型生成条件: 数值与 1 比较, 布尔与 true 比较, 其余类型为 isFalse
     */
    private static Condition createConditionByFormulaType(Dimension projection) {
        // Example: an Int-typed formula becomes formulaCompare with 1.0 and a Bool formula a
        // comparison with true. A String or Date formula gets isFalse.
        switch (projection.getType()) {
            case Double:
            case Long:
            case Int:
            case Float:
                return BaseDimRestrictions.formulaCompare(projection, 1.0);
            case Bool:
                return BaseDimRestrictions.formulaCompare(projection, true);
            default:
                return BaseDimRestrictions.isFalse(projection);
        }
    }

    public static Condition create(String formula, Map<String, Dimension> arguments, String alias) {
        // Argument types come from each Dimension's getType, keyed by the same names the formula
        // uses.
        Map<String, Type> paraTypes = arguments.entrySet().stream().collect(Collectors.toMap(
            Map.Entry::getKey,
            entry -> entry.getValue().getType(),
            (key, value) -> value));
        CheckType checkType = CheckFields.formula(formula, paraTypes).accept(new CheckFieldTypeVisitorV2());
        // The inferred type is stored on the dimension and also drives the switch in
        // createConditionByFormulaType.
        Type type = checkType.getType();
        Dimension projection = BaseDimensions.formula(formula, arguments, false, type, alias);
        return createConditionByFormulaType(projection);
    }
    /**
     * Same as the three-argument form with a null alias.
     */
    public static Condition create(String formula, Map<String, Dimension> arguments) {
        return create(formula, arguments, null);
    }
}
