/*
 * Produces sorted detail rows. It grows a tree of Nodes depth-first from a root over the filtered
 * rows, one level per sort column, and each node's children come from an iterator in that column's
 * direction. Rows are counted as nodes are left until the limit is reached or the tree runs out.
 * The tree's row count is then checked against a configured maximum, and a NodeCollectRowAction
 * gathers the rows into a SpiderDataModel.
 */
package com.solberix.booster.map;

import com.solberix.booster.node.Node;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.impl.bicriteria.expander.AllExpander;
import com.solberix.spider.common.exception.DSOutOfRestrictionsException;
import com.solberix.spider.model.SpiderDataModel;

import java.util.function.Function;

public class DetailSortBoosterFunction implements Function<DetailContext, SpiderDataModel> {
    @Override
    public SpiderDataModel apply(DetailContext context) {
        DimensionSort sort = context.getDimensionSort();
        int limit = context.limit();
        int row = 0;
        Node root = Node.Default.ROOT();
        root.setGVI(context.getFilterGVI());
        root.setExpander(new AllExpander());
        root.setChildIterator(createChildIterator(root, sort));
        Node node = root;
        Status status = new Status();
        // The loop moves down when the current node has another child and otherwise returns to the
        // parent. It ends at the limit or when the root has no children left. Whenever
        // Status.back() is true, the node's whole row count is added, so row can pass limit: with
        // limit 10 and groups of 6 and 7 rows, the loop ends at 13.
        while (row < limit) {
            NodeIterator iterator = node.getChildIterator();
            if (iterator.hasNext()) {
                Node child = iterator.next();
                child.setParent(node);
                child.setChildIterator(createChildIterator(child, sort));
                node.addChild(child);
                node = child;
                status.addChild();
                continue;
            }
            if (status.back()) {
                row += node.getGVI().count();
            }
            if (node.getCol() == Node.ROOT_COL) {
                break;
            }
            node = node.getParent();
        }
        checkRestrictions(root, limit);
        NodeCollectRowAction action = new NodeCollectRowAction(context);
        root.depthFirstTraversal(action);
        return action.get();
    }

    private NodeIterator createChildIterator(Node node, DimensionSort dimensionSort) {
        int childCol = node.getChildCol();
        // A node at the last sort column gets an empty iterator, so it becomes a leaf.
        if (childCol == dimensionSort.size()) {
            return NodeIteratorFactory.createBasicEmpty();
        }
        return NodeIteratorFactory.createBasic(node, dimensionSort, childCol, dimensionSort.isAsc(childCol));
    }

    /**
     * Each instance reads this from the result-set row limit setting.
     */
    private final int MAX_ROW = ClientConfig.INSTANCE.getInt(ClientPropertyKey.RESTRICTIONS_RESULT_SET_ROW_LIMIT);

    private void checkRestrictions(Node root, int limit) {
        NodeCountRowAction action = new NodeCountRowAction();
        root.depthFirstTraversal(action);
        int count = action.get();
        // Throws only when both the limit and the counted rows exceed MAX_ROW. For example, with
        // MAX_ROW 1000, limit 5000 and a count of 800, the check passes.
        if (MAX_ROW < Math.min(limit, count)) {
            throw new DSOutOfRestrictionsException(
                    String.format(
                            "Detail Query Row Restrictions: %d, Query: %d",
                            MAX_ROW,
                            limit
                    )
            );
        }
    }
}
