/*
 * A leaf node holding a literal value; accept sends it to the visitor's ConstantNode overload.
 */
package com.solberix.expression.impl.parse.node;

import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;

public interface ConstantNode extends FormulaNode {
    Object getConstant();

    @Override
    default <T> T accept(FormulaNodeVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
