/*
 * Has one overload per node kind; each node's accept calls the overload for its own type, so
 * implementations need no instanceof checks.
 */
package com.solberix.expression.impl.parse.visit;

import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;

/**
 * 如果想递归解析公式，那么需要对公式中的每个类型的节点做相应的处理，那么针对每个类型的处理及判断最后需要强制实现
 */
public interface FormulaNodeVisitor<T> {
    T visit(ConstantNode constantNode);

    T visit(VariableNode variableNode);

    T visit(FunctionNode functionNode);
}
