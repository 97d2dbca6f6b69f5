/*
 * Infers a CheckField's type without running the formula. Parameter fields are typed first, then
 * the formula is parsed into a FormulaNode tree with the parameter names declared as variables.
 * FormulaNodeCheckVisitor then derives a CheckType for each node from those parameter types. The
 * final type passes through resultTypeHandler, which by default rewrites Bool results to Double.
 */
package com.solberix.expression.impl.field;

import com.solberix.constant.Type;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.calculate.result.ResultTypes;
import com.solberix.expression.api.field.CheckField;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.parse.node.FormulaNode;

import java.util.Map;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * 解析公式语法树并逐个节点推断类型，不通过计算公式得到类型
 */
public class CheckFieldTypeVisitorV2 implements CheckFieldVisitor<CheckType> {
    /**
     * Post-processes each formula result, given the formula text and its inferred type; it also
     * applies to nested formula parameters, because this same instance visits them.
     */
    private BiFunction<String, CheckType, CheckType> resultTypeHandler;

    public CheckFieldTypeVisitorV2(BiFunction<String, CheckType, CheckType> resultTypeHandler) {
        this.resultTypeHandler = resultTypeHandler;
    }

    public CheckFieldTypeVisitorV2() {
        this.resultTypeHandler = getTranslateBoolType();
    }

    @NotNull
    private BiFunction<String, CheckType, CheckType> getTranslateBoolType() {
        return (formula, type) -> {
            //最后统一处理，bool类型的结果转为Double类型
            if (Type.Bool == type.getType()) {
                // Keeps the null and constant flags and converts a constant boolean through the
                // bool result type, so a TRUE literal becomes a Double carrying the translated
                // constant.
                return CheckTypeFactory.create(Type.Double,
                        type.isNull(),
                        type.isConstant(),
                        ResultTypes.bool().translate(type.getConstant()));
            }
            return type;
        };
    }

    @Override
    public CheckType visit(SimpleCheckField simpleCheckField) {
        return CheckTypeFactory.create(simpleCheckField.getType());
    }

    @Override
    public CheckType visit(FormulaCheckField formulaCheckField) {
        //首先将全部的字段name放进去
        Map<String, CheckType> typeMap = formulaCheckField.getParameters()
                .values()
                .stream()
                .collect(Collectors.toMap(CheckField::getName, checkField -> checkField.accept(this)));
        ExpressionParser parser = Expressions.parser(
                formulaCheckField.getFormula(), formulaCheckField.getParameters().values().stream().map(CheckField::getName).collect(Collectors.toList()));
        FormulaNode parse = parser.parse();
        CheckType accept = parse.accept(new FormulaNodeCheckVisitor(typeMap));
        return resultTypeHandler.apply(formulaCheckField.getFormula(),accept);
    }
}
