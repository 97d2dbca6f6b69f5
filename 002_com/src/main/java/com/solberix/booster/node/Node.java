/*
 * Defines a tree node over grouped page data: each node holds one dimension value at a column
 * depth, its children, summaries, group index and paging state, and Default builds plain NodeImpl
 * instances.
 */
package com.solberix.booster.node;

import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.model.PageInfoTree;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.booster.context.BoosterPageInfo;
import com.solberix.booster.cross.NodeKey;
import com.solberix.booster.map.NodeIterator;
import com.solberix.booster.summary.SummaryContainer;

import java.util.List;

public interface Node extends PageInfoTree {

    /**
     * The root sits at column -1, so its children, at getChildCol, start at column 0.
     */
    int ROOT_COL = -1;

    class Default {
        public static Node ROOT() {
            // Each call returns a fresh root with no value, so two roots never share children.
            return new NodeImpl(ROOT_COL, null);
        }

        public static Node Instance(int col, Object data) {
            return new NodeImpl(col, data);
        }

    }

    int getCol();

    /**
     * A child is always one column deeper than this node; a node at column 1 expects children at
     * 2.
     */
    default int getChildCol() {
        return getCol() + 1;
    }

    boolean isPageNode();

    @Override
    Node getNode(int index);

    @Override
    Node getNode(Object value);

    Node getLast();

    Node getParent();

    Expander getExpander();

    @Override
    BoosterPageInfo getPageInfo();

    GroupValueIndex getGVI();

    SummaryContainer getSummaryContainer();

    NodeIterator getChildIterator();

    void setPageNode(boolean isPage);

    void setParent(Node parent);

    void setExpander(Expander expander);

    void setPageInfo(PageInfo pageInfo);

    void setGVI(GroupValueIndex gvi);

    void setSummaryContainer(SummaryContainer container);

    void setChildIterator(NodeIterator iterator);

    void addChild(Node child);

    List<Node> getChildren();

    void removeFirstChild();

    void depthFirstTraversal(NodeAction action);

    String valueToString();

    String summaryToString(int summaryIndex);

    NodeKey getKey();
}
