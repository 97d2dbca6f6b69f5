/*
 * Builds a filter Condition from a formula over DisaggregateProjection arguments, or from an
 * existing DisaggregateFormulaProjection. The comparison is chosen by the formula's result type.
 * The string form first checks the formula against the argument types with CheckFieldTypeVisitorV2
 * to infer that type. It then creates the projection through BaseProjections.calculate with that
 * type before choosing the condition.
 */
package com.solberix.direct.utils;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;
import com.solberix.direct.formula.check.verifier.type.CheckFieldTypeVisitorV2;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;

import java.util.Map;
import java.util.stream.Collectors;

public class FormulaConditionCreator {
    public static Condition create(DisaggregateFormulaProjection projection) {
        return createConditionByFormulaType(projection);
    }

    /**
     * 按公式结果类型生成条件: 数值与 1 比较, 布尔与 true 比较, 其余类型为 isFalse
     */
    private static Condition createConditionByFormulaType(DisaggregateFormulaProjection projection) {
        // Example: a Long-typed formula becomes formulaCompare with 1.0 and a Bool formula a
        // comparison with true. Any other result type, such as String, gets isFalse.
        switch (projection.getType()) {
            case Double:
            case Long:
            case Int:
            case Float:
                return BaseRestrictions.formulaCompare(projection, 1.0);
            case Bool:
                return BaseRestrictions.formulaCompare(projection, true);
            default:
                return BaseRestrictions.isFalse(projection);
        }
    }

    public static Condition create(String formula, Map<String, DisaggregateProjection> arguments, String alias) {
        // Each argument's type is taken from its projection's getType, keyed by the name the
        // formula refers to.
        Map<String, Type> paraTypes = arguments.entrySet().stream().collect(Collectors.toMap(
            Map.Entry::getKey,
            entry -> entry.getValue().getType(),
            (key, value) -> value));
        CheckType checkType = CheckFields.formula(formula, paraTypes).accept(new CheckFieldTypeVisitorV2());
        Type type = checkType.getType();
        // The inferred type is stored on the projection, and createConditionByFormulaType reads it
        // back through getType.
        DisaggregateFormulaProjection projection = BaseProjections.calculate(formula, arguments, alias, type);
        return createConditionByFormulaType(projection);
    }
    /**
     * Same as the three-argument form with a null alias.
     */
    public static Condition create(String formula, Map<String, DisaggregateProjection> arguments) {
        return create(formula, arguments, null);
    }
}
