/*
 * An expander that expands every node and hands itself down as the child expander, so the whole
 * tree below stays expanded. All instances are equal and share one hash.
 */
package com.solberix.impl.bicriteria.expander;

import com.solberix.api.bicriteria.expander.Expander;

/**
 * Every node is expanded.
 */
public class NodeAllExpander implements Expander {

    @Override
    public boolean isChildExpand(Object tree) {
        return true;
    }

    @Override
    public Expander getChildExpander(Object tree) {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NodeAllExpander;
    }

    @Override
    public int hashCode() {
        return NodeAllExpander.class.hashCode();
    }
}
