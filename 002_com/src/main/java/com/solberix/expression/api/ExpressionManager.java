/*
 * Holds the single expression engine the program uses and forwards every Expression call to it.
 * The engine starts as a DefaultExpression created by the enum constructor and can be swapped with
 * register. Each call reads the current engine through getExpression, which rejects a missing one.
 */
package com.solberix.expression.api;

import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.check.ExpressionChecker;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.DefaultExpression;
import com.solberix.expression.impl.exception.ExpressionAbsentException;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;

import java.util.Collection;

public enum ExpressionManager implements Expression {
    INSTANCE;

    private Expression expression;

    ExpressionManager() {
        expression = new DefaultExpression();
    }

    @Override
    public <T> ExpressionParser parser(String formula, Collection<String> paras, FormulaNodeVisitor<T> visitors) {
        return getExpression().parser(formula, paras, visitors);
    }

    private Expression getExpression() {
        // The constructor sets an engine, so this only fails after register(null).
        if (expression == null) {
            throw new ExpressionAbsentException("Expression is not register,please register first!");
        }
        return expression;
    }

    @Override
    public ExpressionCalculator calculator(String formula) {
        return getExpression().calculator(formula);
    }

    @Override
    public ExpressionChecker checker() {
        return getExpression().checker();
    }

    /**
     * Later parser, calculator and checker calls through INSTANCE, including those from
     * Expressions, use the new engine.
     */
    public void register(Expression expression) {
        this.expression = expression;
    }
}
