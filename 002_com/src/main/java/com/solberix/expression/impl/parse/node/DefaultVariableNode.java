/*
 * A variable leaf node carrying its name in the formula, its bound value and a root flag, all
 * fixed at construction.
 */
package com.solberix.expression.impl.parse.node;

public class DefaultVariableNode implements VariableNode {
    /**
     * The bound value that getValue returns; it may be any object, including null.
     */
    private Object value;
    //变量名字
    private String name;
    private boolean root;

    public DefaultVariableNode(Object value, String name, boolean root) {
        this.value = value;
        this.name = name;
        this.root = root;
    }

    @Override
    public Object getValue() {
        return value;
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
