/*
 * Pairs a node visitor with a result of type R.
 */
package com.solberix.expression.impl.parse.visit;

/**
 * 公式变量接口
 */
public interface ExpressionParserVariable<T, R> {
    FormulaNodeVisitor<T> getVisitor();

    R getResult();
}
