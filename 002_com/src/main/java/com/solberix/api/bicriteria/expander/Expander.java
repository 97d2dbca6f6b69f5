package com.solberix.api.bicriteria.expander;

/**
 * Says which nodes of a group tree are expanded (their children shown).
 */
public interface Expander {

    /**
     * Whether the children of the given node (a tree node or its value) are expanded.
     */
    boolean isChildExpand(Object tree);

    /**
     * The expander of the given node's children; null when they are not expanded.
     */
    Expander getChildExpander(Object tree);
}
