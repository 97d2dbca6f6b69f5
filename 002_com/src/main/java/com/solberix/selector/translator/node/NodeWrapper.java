/*
 * Pairs a dimension with the selector node built for it. Equality and hash code use only the
 * dimension, so two wrappers with equal dimensions but different nodes count as one in sets and
 * map keys.
 */
package com.solberix.selector.translator.node;

import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.translator.SelectorNode;
import com.fr.stable.AssistUtils;

/**
 * The node is deliberately left out of equals and hashCode.
 */
public class NodeWrapper {

    private Dimension dimension;
    private SelectorNode selectorNode;

    public NodeWrapper(Dimension dimension, SelectorNode selectorNode) {
        this.dimension = dimension;
        this.selectorNode = selectorNode;

    }

    public Dimension getDimension() {
        return dimension;
    }

    public SelectorNode getSelectorNode() {
        return selectorNode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NodeWrapper that = (NodeWrapper) o;
        return AssistUtils.equals(dimension, that.dimension);
    }


    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dimension);
    }
}
