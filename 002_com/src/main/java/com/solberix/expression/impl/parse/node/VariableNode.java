/*
 * A leaf node for a named variable; getValue returns its bound value, and accept sends the node to
 * the matching visitor overload.
 */
package com.solberix.expression.impl.parse.node;

import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;

/**
 * 变量节点
 * 例如S的值是1 T的值是2
 * LOG(S+T) 中的S或者T
 */
public interface VariableNode extends FormulaNode {
    Object getValue();

    @Override
    default <T> T accept(FormulaNodeVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
