/*
 * A function node in a formula tree. It holds its child nodes in order, an optional
 * ExpressionOperator, a name and a root flag, and gives visitors the children by index so they can
 * recurse through the tree.
 */
package com.solberix.expression.impl.parse.node;

import com.solberix.expression.impl.operator.ExpressionOperator;

import java.util.List;
import java.util.Objects;

public class DefaultFunctionNode implements FunctionNode {
    private List<FormulaNode> children;
    /**
     * The three-argument constructor leaves this null, which makes isOperator return false and
     * getOperator return null.
     */
    private ExpressionOperator expressionOperator;
    private String name;
    private boolean root;

    public DefaultFunctionNode(List<FormulaNode> children, ExpressionOperator expressionOperator, String name, boolean root) {
        // The list is kept by reference, not copied, so later changes the caller makes to it show
        // up through getChildrenSize and getChildrenNode.
        this.children = children;
        this.expressionOperator = expressionOperator;
        this.name = name;
        this.root = root;
    }

    //没有ExpressionOperator
    public DefaultFunctionNode(List<FormulaNode> children, String name, boolean root) {
        this.children = children;
        this.name = name;
        this.root = root;
    }

    @Override
    public int getChildrenSize() {
        return children.size();
    }

    @Override
    public FormulaNode getChildrenNode(int index) {
        return children.get(index);
    }

    @Override
    public ExpressionOperator getOperator() {
        return expressionOperator;
    }

    @Override
    public boolean isOperator() {
        return Objects.nonNull(expressionOperator);
    }

    @Override
    public boolean isRoot() {
        return root;
    }

    @Override
    public String getName() {
        return name;
    }
}
