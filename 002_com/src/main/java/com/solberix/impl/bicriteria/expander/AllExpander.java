/*
 * Expands every node at every level by answering yes and handing itself down the tree.
 */
package com.solberix.impl.bicriteria.expander;

import com.solberix.api.bicriteria.expander.Expander;

public class AllExpander implements Expander {
    @Override
    public boolean isChildExpand(Object tree) {
        return true;
    }

    @Override
    public Expander getChildExpander(Object tree) {
        return this;
    }
}
