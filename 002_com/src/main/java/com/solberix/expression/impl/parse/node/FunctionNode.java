/*
 * An inner node with indexed children. accept hands it to the visitor's FunctionNode overload, and
 * isOperator tells whether an operator is attached.
 */
package com.solberix.expression.impl.parse.node;

import com.solberix.expression.impl.operator.ExpressionOperator;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;

public interface FunctionNode extends FormulaNode {

    int getChildrenSize();

    FormulaNode getChildrenNode(int index);

    @Override
    default <T> T accept(FormulaNodeVisitor<T> visitor) {
        return visitor.visit(this);
    }

    ExpressionOperator getOperator();

    boolean isOperator();
}
