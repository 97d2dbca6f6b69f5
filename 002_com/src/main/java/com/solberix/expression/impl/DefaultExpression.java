/*
 * Expression implementation that forwards parser, calculator and checker requests unchanged to a
 * JepExpression.
 */
package com.solberix.expression.impl;

import com.solberix.expression.api.Expression;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.check.ExpressionChecker;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.jep.JepExpression;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;

import java.util.Collection;

public class DefaultExpression implements Expression {
    /**
     * Each DefaultExpression creates its own JepExpression; all three methods delegate to it, so
     * their behaviour and errors are that engine's.
     */
    private Expression expression = new JepExpression();

    @Override
    public <T> ExpressionParser parser(String formula, Collection<String> paras, FormulaNodeVisitor<T> visitor) {
        return expression.parser(formula, paras, visitor);
    }

    @Override
    public ExpressionCalculator calculator(String formula) {
        return expression.calculator(formula);
    }

    @Override
    public ExpressionChecker checker() {
        return expression.checker();
    }
}
