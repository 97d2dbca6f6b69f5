/*
 * Expression implementation backed by the FR formula engine that hands out a parser, a calculator
 * and a checker; each method builds a new object on every call and keeps no state of its own.
 */
package com.solberix.expression.impl.fr;

import com.solberix.expression.api.Expression;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.check.ExpressionChecker;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.fr.calculate.FRExpressionCalculator;
import com.solberix.expression.impl.fr.check.FRExpressionChecker;
import com.solberix.expression.impl.fr.parser.FRExpressionParser;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;

import java.util.Collection;

public class FRExpression implements Expression {
    @Override
    public <T> ExpressionParser parser(String formula, Collection<String> paras, FormulaNodeVisitor<T> visitor) {
        return new FRExpressionParser(formula, visitor);
    }

    @Override
    public ExpressionCalculator calculator(String formula) {
        // The calculator translates the formula in its constructor, so a malformed formula fails
        // here rather than at eval.
        return new FRExpressionCalculator(formula);
    }

    @Override
    public ExpressionChecker checker() {
        return new FRExpressionChecker();
    }
}
