package com.solberix.booster.map;

import com.solberix.booster.node.Node;

import java.util.Iterator;

/**
 * Yields the children of one node, one per group of the child dimension, in sort order.
 */
public interface NodeIterator extends Iterator<Node> {

    /**
     * Number of groups the parent's rows fall into in the child dimension, counted over all of
     * them, also those before a page offset; a node whose child count equals it has every child.
     */
    int countOfAll();
}
