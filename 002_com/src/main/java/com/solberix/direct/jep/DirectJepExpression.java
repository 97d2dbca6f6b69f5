/*
 * Supplies the Jep-backed parser, calculator and checker behind the Expression interface. It
 * creates a new object on every call and keeps no state of its own, so each formula gets
 * independent instances.
 */
package com.solberix.direct.jep;

import com.solberix.direct.jep.calculate.JepExpressionCalculator;
import com.solberix.direct.jep.cheker.JepExpressionChecker;
import com.solberix.direct.jep.parser.JepExpressionParser;
import com.solberix.expression.api.Expression;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.check.ExpressionChecker;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;

import java.util.Collection;

/**
 * 已经实现的表达式。
 */
public class DirectJepExpression implements Expression {
    @Override
    public <T> ExpressionParser parser(String formula, Collection<String> paras, FormulaNodeVisitor<T> visitor) {
        // The parser is given the formula, the parameter names and the visitor together, so all
        // three must be known before parsing starts.
        return new JepExpressionParser(formula, paras, visitor);
    }

    @Override
    public ExpressionCalculator calculator(String formula) {
        return new JepExpressionCalculator(formula);
    }

    @Override
    public ExpressionChecker checker() {
        return new JepExpressionChecker();
    }
}
