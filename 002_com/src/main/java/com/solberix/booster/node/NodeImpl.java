/*
 * Stores one node of the grouped tree as plain fields plus a linked list of children; the tree
 * builder sets parent, summaries and page flags through setters, while summaryToString, toString
 * and depthFirstTraversal recurse through the children.
 */
package com.solberix.booster.node;

import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.booster.context.BoosterPageInfo;
import com.solberix.booster.cross.NodeKey;
import com.solberix.booster.map.NodeIterator;
import com.solberix.booster.summary.SummaryContainer;
import com.solberix.utils.CompareUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class NodeImpl implements Node {

    private Node parent;
    private Expander expander;
    private GroupValueIndex gvi;
    private NodeIterator childIterator;
    private int col;
    private Object data;
    private boolean isPageNode;
    private BoosterPageInfo pageInfo;
    private SummaryContainer container;
    /**
     * Insertion order is kept; getLast and removeFirstChild, used by NodeReducer, rely on the last
     * child being the one added most recently.
     */
    private LinkedList<Node> children;
    private NodeKey key;


    @Override
    public NodeIterator getChildIterator() {
        return childIterator;
    }

    @Override
    public void setChildIterator(NodeIterator childIterator) {
        this.childIterator = childIterator;
    }

    NodeImpl(int col, Object data) {
        this.col = col;
        this.data = data;
        children = new LinkedList<>();
    }

    @Override
    public Object getValue() {
        return data;
    }

    @Override
    public int getSize() {
        return children.size();
    }

    @Override
    public Node getNode(int index) {
        return children.get(index);
    }

    @Override
    public Node getNode(Object value) {
        // Linear scan returning the first child whose value compares equal under CompareUtils, or
        // null if none does; later duplicates are never returned.
        return children.stream()
                .filter(node -> CompareUtils.compare(node.getValue(), value) == 0)
                .findFirst()
                .orElse(null);
    }

    @Override
    public int getSummarySize() {
        // Reports 0 while no container is set, so loops sized by it skip nodes without summaries.
        return container == null ? 0 : container.size();
    }

    @Override
    public double getSummary(int index) {
        // Unlike getSummarySize this reads the container directly, so a container must be set
        // first.
        return container.getPrimitive(index);
    }

    @Override
    public int getCol() {
        return col;
    }

    @Override
    public boolean isPageNode() {
        return isPageNode;
    }

    @Override
    public Node getLast() {
        // LinkedList.getLast throws NoSuchElementException when there are no children.
        return children.getLast();
    }

    @Override
    public Node getParent() {
        return parent;
    }

    @Override
    public Expander getExpander() {
        return expander;
    }

    @Override
    public BoosterPageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public GroupValueIndex getGVI() {
        return gvi;
    }

    @Override
    public SummaryContainer getSummaryContainer() {
        return container;
    }

    @Override
    public void setPageNode(boolean isPage) {
        this.isPageNode = isPage;
    }

    @Override
    public void setParent(Node parent) {
        this.parent = parent;
    }

    @Override
    public void setExpander(Expander expander) {
        this.expander = expander;
    }

    @Override
    public void setPageInfo(PageInfo pageInfo) {
        // A PageInfo that is not a BoosterPageInfo is ignored and the earlier value stays.
        if (pageInfo instanceof BoosterPageInfo) {
            this.pageInfo = (BoosterPageInfo) pageInfo;
        }
    }

    @Override
    public void setGVI(GroupValueIndex gvi) {
        this.gvi = gvi;
    }

    @Override
    public void setSummaryContainer(SummaryContainer container) {
        this.container = container;
    }

    @Override
    public void addChild(Node child) {
        children.add(child);
    }

    @Override
    public List<Node> getChildren() {
        // Returns the live list, so changes made by the caller alter this node's children.
        return children;
    }

    @Override
    public void removeFirstChild() {
        children.removeFirst();
    }

    @Override
    public void depthFirstTraversal(NodeAction action) {
        // Pre-order: the action sees a parent before any of its children, in child order.
        action.actionPerform(this);
        if (getSize() > 0) {
            children.forEach(node -> node.depthFirstTraversal(action));
        }
    }

    @Override
    public String valueToString() {
        return toString();
    }

    @Override
    public String summaryToString(int summaryIndex) {
        if (getSize() > 0) {
            // Prints this node's summary followed by its children's strings; a root with 10.0 over
            // leaves 4.0 and 6.0 yields 10.0[4.0, 6.0].
            return getSummary(summaryIndex) + Arrays.toString(children.stream().map(node -> node.summaryToString(summaryIndex)).toArray());
        }
        return String.valueOf(getSummary(summaryIndex));
    }

    @Override
    public NodeKey getKey() {
        // Built on first request and cached; later calls return the same key.
        if (key == null) {
            key = NodeKey.fromNode(this);
        }
        return key;
    }

    @Override
    public String toString() {
        if (getSize() > 0) {
            return data + Arrays.toString(children.toArray());
        }
        return String.valueOf(data);
    }
}
