/*
 * Root node for a result with no rows. It is built on the root column with a null value, and its
 * page info and child iterator start as an empty page and the shared empty iterator. If a setter
 * later stores null in either, the getters fall back to those defaults.
 */
package com.solberix.booster.node;

import com.solberix.booster.context.BoosterPageInfo;
import com.solberix.booster.context.EmptyPageInfo;
import com.solberix.booster.map.NodeIterator;
import com.solberix.booster.map.NodeIteratorFactory;

/**
 * Root of a result without rows: no children, a single page, and summarySize summaries that all
 * read as the null value (-Double.MAX_VALUE).
 */
public class EmptyNode extends NodeImpl {
    private final int summarySize;

    public EmptyNode(int summarySize) {
        super(ROOT_COL, null);
        this.summarySize = summarySize;
        // Set in the constructor so the getters below normally return stored objects rather than
        // building new ones.
        setPageInfo(new EmptyPageInfo());
        setChildIterator(NodeIteratorFactory.createBasicEmpty());
    }

    @Override
    public int getSummarySize() {
        return summarySize;
    }

    @Override
    public double getSummary(int index) {
        if (index < 0 || index >= summarySize) {
            // Valid indices run from 0 to summarySize - 1. For example, size 2 accepts 0 and 1 and
            // throws for 2.
            throw new IndexOutOfBoundsException("summary index " + index + ", size " + summarySize);
        }
        return -Double.MAX_VALUE;
    }

    @Override
    public BoosterPageInfo getPageInfo() {
        BoosterPageInfo info = super.getPageInfo();
        // Covers a later setPageInfo(null), so this getter never returns null.
        return info == null ? new EmptyPageInfo() : info;
    }

    @Override
    public NodeIterator getChildIterator() {
        NodeIterator iterator = super.getChildIterator();
        // Covers a later setChildIterator(null), so walks over this node always get an iterator
        // that ends at once.
        return iterator == null ? NodeIteratorFactory.createBasicEmpty() : iterator;
    }
}
