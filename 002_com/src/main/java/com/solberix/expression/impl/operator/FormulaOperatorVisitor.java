/*
 * Holds one callback per arithmetic operator, which Operator.accept dispatches to.
 */
package com.solberix.expression.impl.operator;

public interface FormulaOperatorVisitor<E> {
    E visitPlus();

    E visitMinus();

    E visitDivide();

    E visitMultiply();
}
