/*
 * Adapts a JEP ASTConstant to ConstantNode, reading the wrapped node's value on each call and
 * fixing its root flag once at construction.
 */
package com.solberix.direct.jep.adaptor;

import com.solberix.expression.impl.parse.node.ConstantNode;

import java.util.Objects;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTStart;

public class JepConstantNode implements ConstantNode {
    /**
     * getName falls back to this label when the constant's value is null.
     */
    private static String NAME = "Constant";
    private ASTConstant constant;
    private boolean isRoot;

    public JepConstantNode(ASTConstant constant) {
        this.constant = constant;
        init();
    }

    private void init() {
        // Computed once, so the node must already be attached to its parent when it is wrapped.
        isRoot = constant.jjtGetParent() instanceof ASTStart;
    }

    /**
     * Reports root when the constant's parent is the start node.
     */
    @Override
    public boolean isRoot() {
        return isRoot;
    }

    @Override
    public String getName() {
        Object value = constant.getValue();
        return Objects.isNull(value) ? NAME : value.toString();
    }

    @Override
    public Object getConstant() {
        return constant.getValue();
    }
}
