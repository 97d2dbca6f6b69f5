/*
 * Contract of an expression engine: it builds a parser from a formula, its parameter names and a
 * node visitor, a calculator for a formula, and a checker.
 */
package com.solberix.expression.api;

import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.check.ExpressionChecker;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;

import java.util.Collection;

public interface Expression {

    <T> ExpressionParser parser(String formula, Collection<String> paras, FormulaNodeVisitor<T> visitors);

    ExpressionCalculator calculator(String formula);

    ExpressionChecker checker();

}
