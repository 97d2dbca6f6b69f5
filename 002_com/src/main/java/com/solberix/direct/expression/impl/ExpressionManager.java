/*
 * Singleton front for the expression engine: parser, calculator and checker requests go to one
 * registered Expression. That engine is a DirectJepExpression by default and can be swapped
 * through register.
 */
package com.solberix.direct.expression.impl;

import com.solberix.direct.jep.DirectJepExpression;
import com.solberix.expression.api.Expression;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.check.ExpressionChecker;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.exception.ExpressionAbsentException;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;

import java.util.Collection;

public enum ExpressionManager implements Expression {
    INSTANCE;

    /**
     * Preset here, so the engine can only be absent after register(null).
     */
    private Expression expression = new DirectJepExpression();

    @Override
    public <T> ExpressionParser parser(String formula, Collection<String> paras, FormulaNodeVisitor<T> visitor) {
        return getExpression().parser(formula, paras, visitor);
    }

    /**
     * Each delegating method goes through this guard, so a missing engine fails with
     * ExpressionAbsentException rather than NullPointerException.
     */
    private Expression getExpression() {
        if (null == expression) {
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
     * Replaces the engine for every later call through INSTANCE, including those made through
     * Expressions.
     */
    public void register(Expression expression) {
        this.expression = expression;
    }
}
