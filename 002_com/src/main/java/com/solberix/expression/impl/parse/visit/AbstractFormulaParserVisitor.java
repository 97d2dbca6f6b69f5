/*
 * A visitor base whose visit methods all return null, so subclasses override only the node kinds
 * they handle. They build a separate result of type R in the protected field, which callers read
 * through getResult.
 */
package com.solberix.expression.impl.parse.visit;

import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;

/**
 * 返回结果的抽象类
 */
public abstract class AbstractFormulaParserVisitor<E, R> implements FormulaNodeVisitor<E> {
    protected R result;

    @Override
    public E visit(FunctionNode functionNode) {
        return null;
    }

    @Override
    public E visit(VariableNode variableNode) {
        return null;
    }

    @Override
    public E visit(ConstantNode constantNode) {
        return null;
    }

    public R getResult() {
        return result;
    }
}
