/*
 * Adapts a JEP ASTVarNode to VariableNode. The name and value are read from the wrapped node on
 * each call, so getValue reflects the variable's current value, while the root flag is fixed at
 * construction.
 */
package com.solberix.direct.jep.adaptor;

import com.solberix.expression.impl.parse.node.VariableNode;

import org.nfunk.jep.ASTStart;
import org.nfunk.jep.ASTVarNode;

public class JepVariableNode implements VariableNode {
    private ASTVarNode astVarNode;
    private boolean isRoot;

    public JepVariableNode(ASTVarNode astVarNode) {
        this.astVarNode = astVarNode;
        init();
    }

    private void init() {
        this.isRoot = this.astVarNode.jjtGetParent() instanceof ASTStart;
    }

    @Override
    public boolean isRoot() {
        return this.isRoot;
    }

    @Override
    public String getName() {
        return this.astVarNode.getName();
    }

    @Override
    public Object getValue() {
        return this.astVarNode.getVar().getValue();
    }
}
