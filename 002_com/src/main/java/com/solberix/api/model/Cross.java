/*
 * A summary is looked up by its summary index and one node from each tree.
 */
package com.solberix.api.model;

/**
 * A cross table: a row tree, a column tree and a summary value for each pair of their nodes.
 */
public interface Cross<T extends Tree> {

    T getXTree();

    T getYTree();

    double getSummary(int summaryIndex, T xTree, T yTree);
}
