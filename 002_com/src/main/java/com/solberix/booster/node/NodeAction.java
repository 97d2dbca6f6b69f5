/*
 * Callback for tree traversals. The traversal calls actionPerform for each node, and actions that
 * collect something keep it in fields and return it through get.
 */
package com.solberix.booster.node;

/**
 * Work done on each node of a traversal; get() gives the result once the traversal is over. Only
 * actionPerform has to be written, so a lambda can serve as an action without result.
 */
public interface NodeAction<T> {

    void actionPerform(Node node);

    /**
     * The result of the traversal; null unless the action collects one.
     */
    default T get() {
        return null;
    }
}
