/*
 * Wraps a JEP ASTVarNode as a VariableNode, reading its name and variable value from the JEP node
 * on each call.
 */
package com.solberix.expression.impl.jep.adaptor;

import com.solberix.expression.impl.parse.node.VariableNode;

import org.nfunk.jep.ASTStart;
import org.nfunk.jep.ASTVarNode;

public class JepVariableNode implements VariableNode {
    private ASTVarNode astVarNode;
    private boolean root;

    public JepVariableNode(ASTVarNode astVarNode) {
        this.astVarNode = astVarNode;
        init();
    }

    private void init() {
        // Fixed at construction: true only when the parent is the parse start node.
        root = astVarNode.jjtGetParent() instanceof ASTStart;
    }

    @Override
    public boolean isRoot() {
        return root;
    }

    @Override
    public String getName() {
        return astVarNode.getName();
    }

    @Override
    public Object getValue() {
        // Read on every call, so it reflects assignments made to the variable after this wrapper
        // was created.
        return astVarNode.getVar().getValue();
    }
}
