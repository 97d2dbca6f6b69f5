/*
 * An expander that expands nothing: every node reports not expanded and getChildExpander returns
 * null. All instances are equal and share one hash.
 */
package com.solberix.impl.bicriteria.expander;

import com.solberix.api.bicriteria.expander.Expander;

/**
 * No node is expanded.
 */
public class EmptyExpander implements Expander {

    @Override
    public boolean isChildExpand(Object tree) {
        return false;
    }

    @Override
    public Expander getChildExpander(Object tree) {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EmptyExpander;
    }

    @Override
    public int hashCode() {
        return EmptyExpander.class.hashCode();
    }
}
