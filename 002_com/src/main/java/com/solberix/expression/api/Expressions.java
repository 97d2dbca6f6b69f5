/*
 * Static shortcuts that forward parsing, calculation and checking to ExpressionManager.INSTANCE,
 * so callers use whatever engine is registered at call time. resultType works out a CheckField's
 * type with a CheckFieldTypeVisitor without going through the engine.
 */
package com.solberix.expression.api;

import com.solberix.constant.Type;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.check.ExpressionChecker;
import com.solberix.expression.api.field.CheckField;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.field.CheckFieldTypeVisitor;
import com.solberix.expression.impl.parse.visit.EmptyFormulaNodeVisitor;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;

import java.util.Collection;

public class Expressions {

    public static <T> ExpressionParser parser(String formula, Collection<String> paras, FormulaNodeVisitor<T> visitors) {
        return ExpressionManager.INSTANCE.parser(formula, paras, visitors);
    }

    /**
     * Same as the three-argument form, with an EmptyFormulaNodeVisitor as the visitor.
     */
    public static <T> ExpressionParser parser(String formula, Collection<String> paras) {
        return ExpressionManager.INSTANCE.parser(formula, paras, new EmptyFormulaNodeVisitor());
    }

    public static ExpressionCalculator calculator(String formula) {
        return ExpressionManager.INSTANCE.calculator(formula);
    }

    public static ExpressionChecker checker() {
        return ExpressionManager.INSTANCE.checker();
    }

    public static Type resultType(CheckField field) {
        return field.accept(new CheckFieldTypeVisitor());
    }
}
