/*
 * A concrete visitor that returns null for every node kind. It can stand where a visitor is
 * required but no work is wanted, or serve as a base for overriding one overload.
 */
package com.solberix.expression.impl.parse.visit;

import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;

/**
 * Formula的空访问器
 */
public class EmptyFormulaNodeVisitor<T> implements FormulaNodeVisitor<T> {

    @Override
    public T visit(ConstantNode constantNode) {
        return null;
    }

    @Override
    public T visit(VariableNode variableNode) {
        return null;
    }

    @Override
    public T visit(FunctionNode functionNode) {
        return null;
    }
}
