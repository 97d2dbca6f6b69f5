/*
 * Builds one page of a grouped result as a Node tree. apply grows children depth-first from a root
 * over the context filter, intersected with the targets filter when there is one, until the page
 * row limit is reached or the tree runs out. Nodes on the page-offset path get iterators that
 * start at the offset, so a page carries on from the offset values. The root then records whether
 * the tree is finished, and subclasses fill in summaries through calculateSummary.
 */
package com.solberix.booster.map;

import com.solberix.base.gvi.GVIFactory;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.booster.context.DimensionContainer;
import com.solberix.booster.context.DimensionScope;
import com.solberix.booster.context.GroupBoosterMapPageInfo;
import com.solberix.booster.context.PageContext;
import com.solberix.booster.context.PageLimit;
import com.solberix.booster.node.Node;
import com.solberix.utils.CompareUtils;

import java.util.function.Function;

public abstract class GroupBoosterFunction implements Function<PageContext, Node> {
    @Override
    public Node apply(PageContext context) {
        int row = 0;
        Node root = Node.Default.ROOT();
        root.setGVI(getRootGVI(context));
        // Without dimensions, the root stays a single node over all filtered rows.
        if (context.getDimensionContainer() != null) {
            root.setExpander(context.getExpander());
            root.setChildIterator(createChildIterator(root, context));
            Node node = root;
            Status status = new Status();
            int pageRowSize = context.getPageLimit().limit();
            // Rows are counted as nodes are left, when Status.back() reports it, and nodes on the
            // offset path are not counted.
            while (row < pageRowSize) {
                NodeIterator iterator = node.getChildIterator();
                if (iterator.hasNext()) {
                    Node child = iterator.next();
                    child.setParent(node);
                    child.setChildIterator(createChildIterator(child, context));
                    node.addChild(child);
                    node = child;
                    status.addChild();
                    continue;
                }
                if (status.back()) {
                    if (!node.isPageNode()) {
                        row++;
                    }
                }
                if (node.getCol() == Node.ROOT_COL) {
                    break;
                }
                node = node.getParent();
            }
        }
        root.setPageInfo(new GroupBoosterMapPageInfo(checkIsEnd(root)));
        calculateSummary(root, context);
        return root;
    }

    /**
     * Follows the last child at each level. If any node with children on that path still has
     * unvisited children, the result is not at its end.
     */
    private boolean checkIsEnd(Node root) {
        Node node = root;
        while (node.getSize() > 0) {
            if (node.getChildIterator().hasNext()) {
                return false;
            }
            node = node.getLast();
        }
        return true;
    }

    private GroupValueIndex getRootGVI(PageContext context) {
        // With no targets, the filter index is used as it is; otherwise it is intersected with the
        // targets' filter index.
        if (context.getTargetContainer() == null) {
            return context.getFilterGVI();
        }
        return GVIFactory.and(new GroupValueIndex[]{context.getFilterGVI(),
                context.getTargetContainer().getTargetsFilterGVI()});
    }

    private void setPageNode(Node node, PageLimit pageLimit) {
        // An offset size of 0 means there is no offset, so no node is on the offset path.
        if (pageLimit.offsetSize() == 0) {
            node.setPageNode(false);
            return;
        }
        if (node.getCol() == Node.ROOT_COL) {
            node.setPageNode(true);
            return;
        }
        // A node is on the offset path when its parent is and its value equals the offset at its
        // column. With offset (2020, B), a 2020 node is on the path, a 2021 node is not, and
        // nothing below 2021 is.
        if (node.getParent().isPageNode() && node.getCol() < pageLimit.offsetSize()) {
            node.setPageNode(CompareUtils.compare(node.getValue(), pageLimit.getOffset(node.getCol())) == 0);
        }
    }

    private NodeIterator createChildIterator(Node node, PageContext context) {
        PageLimit pageLimit = context.getPageLimit();
        DimensionContainer dimensionContainer = context.getDimensionContainer();
        DimensionScope dimensionScope = context.getDimensionScope();
        setPageNode(node, pageLimit);
        int childCol = node.getChildCol();
        if (childCol == dimensionContainer.size()) {
            return NodeIteratorFactory.createBasicEmpty();
        }
        if (!node.isPageNode()) {
            return NodeIteratorFactory.createBasic(node, dimensionContainer, childCol, dimensionScope.isDefaultAsc(childCol));
        }
        // At the last offset column, iteration starts after the offset value. At earlier columns
        // it starts at the value, so the offset path is entered again.
        if (childCol == pageLimit.offsetSize() - 1) {
            return NodeIteratorFactory.createBasicExcludeOffset(node, dimensionContainer, childCol, dimensionScope.isDefaultAsc(childCol), pageLimit.getOffset(childCol));
        }
        return NodeIteratorFactory.createBasicIncludeOffset(node, dimensionContainer, childCol, dimensionScope.isDefaultAsc(childCol), pageLimit.getOffset(childCol));
    }

    protected abstract void calculateSummary(Node root, PageContext context);
}
