/*
 * Wraps a JEP ASTConstant as a ConstantNode, exposing its value and whether it sits directly under
 * the parse root.
 */
package com.solberix.expression.impl.jep.adaptor;

import com.solberix.expression.impl.parse.node.ConstantNode;

import java.util.Objects;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTStart;

public class JepConstantNode implements ConstantNode {
    /**
     * Fallback name used when the constant's value is null.
     */
    private static String NAME = "Constant";
    private ASTConstant constant;
    private boolean root;

    public JepConstantNode(ASTConstant constant) {
        this.constant = constant;
        init();
    }

    private void init() {
        // Computed once at construction, so reparenting the JEP node later is not reflected.
        this.root = constant.jjtGetParent() instanceof ASTStart;
    }

    /**
     * Root here means the constant's parent is the start node.
     */
    @Override
    public boolean isRoot() {
        return root;
    }

    @Override
    public String getName() {
        Object value = constant.getValue();
        // For example, a constant holding 3.0 is named "3.0", while a null-valued one is named
        // Constant.
        return Objects.isNull(value) ? NAME : value.toString();
    }

    @Override
    public Object getConstant() {
        return constant.getValue();
    }
}
