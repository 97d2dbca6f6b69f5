/*
 * Children are reached by position up to getSize() - 1 or by group value, and summaries are
 * reached by index up to getSummarySize() - 1.
 */
package com.solberix.api.model;

/**
 * A grouped result: each node holds a group value, its summary values and its child groups.
 */
public interface Tree {

    Object getValue();

    int getSize();

    Tree getNode(int index);

    /**
     * The child with the given group value; null when there is none.
     */
    Tree getNode(Object value);

    int getSummarySize();

    double getSummary(int index);
}
