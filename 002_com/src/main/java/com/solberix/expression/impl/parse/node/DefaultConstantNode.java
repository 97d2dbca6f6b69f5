/*
 * A literal leaf node that always reports itself as root and takes its name from the constant's
 * text.
 */
package com.solberix.expression.impl.parse.node;

public class DefaultConstantNode implements ConstantNode {
    private Object constant;

    public DefaultConstantNode(Object constant) {
        this.constant = constant;
    }

    @Override
    public Object getConstant() {
        return constant;
    }

    @Override
    public boolean isRoot() {
        return true;
    }

    @Override
    public String getName() {
        // A null constant gives an empty name instead of throwing.
        return constant == null ? "" : constant.toString();
    }
}
