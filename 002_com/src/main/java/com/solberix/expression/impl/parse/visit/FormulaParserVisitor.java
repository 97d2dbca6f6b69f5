/*
 * Gives the same null-returning defaults as AbstractFormulaParserVisitor, but as an interface, so
 * an implementing visitor can still extend another class; unlike that class, it has no result
 * field.
 */
package com.solberix.expression.impl.parse.visit;

import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;

/**
 * 所有visit方法默认返回null，实现类不需要重写所有方法
 * 只需要重写对应函数即可
 */
public interface FormulaParserVisitor<E> extends FormulaNodeVisitor<E> {

    @Override
    default E visit(FunctionNode functionNode) {
        return null;
    }

    @Override
    default E visit(ConstantNode constantNode) {
        return null;
    }

    @Override
    default E visit(VariableNode variableNode) {
        return null;
    }
}
