/*
 * Pairs a list of selector nodes with an alias, a type and the dimension they compute; all four
 * are set once in the constructor and only read afterwards.
 */
package com.solberix.selector.translator.helper;

import com.solberix.constant.Type;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.translator.SelectorNode;

import java.util.List;

public class CalculatorItem {
    private List<SelectorNode> node;
    private String alias;
    private Type type;
    private Dimension item;

    /**
     * The list is stored as given, so later changes the caller makes to it show through getNode.
     */
    public CalculatorItem(List<SelectorNode> node, String alias, Type type, Dimension item) {
        this.node = node;
        this.alias = alias;
        this.type = type;
        this.item = item;
    }

    public List<SelectorNode> getNode() {
        return node;
    }

    public String getAlias() {
        return alias;
    }

    public Type getType() {
        return type;
    }

    public Dimension getItem() {
        return item;
    }
}
