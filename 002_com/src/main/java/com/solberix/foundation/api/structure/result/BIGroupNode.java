/*
 * Describes one node of a tree of groups that can be walked down by index or by first and last
 * child, sideways to the next sibling, and up to the parent; the self-typed NODE parameter keeps
 * the walk inside one kind of node. Each node holds its group value and an indexed array of
 * summary values, and setSummaryValue overwrites an entry in place.
 */
package com.solberix.foundation.api.structure.result;

/**
 * A node of a grouped result: the value of its group (data), the summary values of the group, and
 * its place in the tree of groups.
 *
 * @param <NODE> the kind of the nodes around this one
 */
public interface BIGroupNode<NODE extends BIGroupNode> {

    NODE getChild(int index);

    NODE getFirstChild();

    NODE getLastChild();

    int getChildLength();

    /**
     * @return the next node with the same parent, or null
     */
    NODE getSiblingGroupNode();

    NODE getParent();

    /**
     * @return the depth of the node; the root is 0
     */
    int getDeep();

    /**
     * @return the number of leaf rows under the node
     */
    int getTotalLength();

    /**
     * @return the number of rows under the node, with the summary rows
     */
    int getTotalLengthWithSummary();

    boolean isRoot();

    Object getData();

    Number[] getSummaryValue();

    Number getSummaryValue(int index);

    void setSummaryValue(int index, Number value);

    /**
     * @return the calculated tree the node reads from; null for a node that does not read from one
     */
    default Object getTree() {
        // Nodes not backed by a calculated tree inherit this null, so a caller has to check the
        // result before using it.
        return null;
    }
}
