/*
 * Gives each formula node kind a default visit that returns null, so an implementation overrides
 * only the node kinds it needs and gets null for the rest.
 */
package com.solberix.direct.impl.formula;

import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;

public interface FormulaParserVisitor<E> extends FormulaNodeVisitor<E> {
    /**
     * 函数节点
     */
    @Override
    default E visit(FunctionNode functionNode) {
        return null;
    }

    /**
     * 常量节点
     */
    @Override
    default E visit(ConstantNode constantNode) {
        return null;
    }

    /**
     * 变量节点
     */
    @Override
    default E visit(VariableNode variableNode) {
        return null;
    }

}
