/*
 * Jep-based implementation of the Expression factory: each call returns a new parser, calculator
 * or checker from the jep packages, so the returned objects share no state.
 */
package com.solberix.expression.impl.jep;

import com.solberix.expression.api.Expression;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.check.ExpressionChecker;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.jep.calculate.JepExpressionCalculator;
import com.solberix.expression.impl.jep.cheker.JepExpressionChecker;
import com.solberix.expression.impl.jep.parser.JepExpressionParser;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;

import java.util.Collection;

public class JepExpression implements Expression {


    /**
     * The formula text, variable names and visitor pass straight to the new parser.
     */
    @Override
    public <T> ExpressionParser parser(String formula, Collection<String> expressionVariable, FormulaNodeVisitor<T> visitor) {
        return new JepExpressionParser(formula, expressionVariable, visitor);
    }

    @Override
    public ExpressionCalculator calculator(String expression) {
        return new JepExpressionCalculator(expression);
    }

    @Override
    public ExpressionChecker checker() {
        return new JepExpressionChecker();
    }
}
