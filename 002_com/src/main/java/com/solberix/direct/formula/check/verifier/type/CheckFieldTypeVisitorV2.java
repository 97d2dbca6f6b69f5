/*
 * Finds the stored type of a check field. A formula field is handled bottom-up: each parameter's
 * type is found recursively, the formula is parsed with the parameter names as variables, and a
 * new FormulaTypeCheckCollector types the tree. That collector raises any type errors it gathered.
 */
package com.solberix.direct.formula.check.verifier.type;

import com.solberix.direct.expression.api.Expressions;
import com.solberix.expression.api.field.CheckField;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.field.CheckFieldVisitor;
import com.solberix.expression.impl.field.FormulaCheckField;
import com.solberix.expression.impl.field.SimpleCheckField;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.parse.node.FormulaNode;

import java.util.Map;
import java.util.stream.Collectors;

/**
 * Direct表达式存储类型检查
 */
public class CheckFieldTypeVisitorV2 implements CheckFieldVisitor<CheckType> {

    @Override
    public CheckType visit(SimpleCheckField simpleCheckField) {
        return CheckTypeFactory.create(simpleCheckField.getType());
    }

    @Override
    public CheckType visit(FormulaCheckField formulaCheckField) {
        // Keyed by parameter name so the collector can look up each variable node.
        // Collectors.toMap throws IllegalStateException if two parameters share a name, and
        // NullPointerException if a parameter's type is null.
        Map<String, CheckType> typeMap = formulaCheckField.getParameters().values()
                .stream()
                .collect(Collectors.toMap(CheckField::getName, checkField -> checkField.accept(this)));

        ExpressionParser parser = Expressions.parser(
                formulaCheckField.getFormula(),
                formulaCheckField.getParameters().values()
                        .stream()
                        .map(CheckField::getName)
                        .collect(Collectors.toList())
        );
        FormulaNode formulaNode = parser.parse();
        // A new collector per formula keeps errors from one formula out of the next.
        return new FormulaTypeCheckCollector(typeMap).check(formulaNode);
    }

}
