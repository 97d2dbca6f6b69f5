/*
 * Holds a cross-table result as a BICROSS result: the cross node and four independent paging
 * flags, two per direction. All values are fixed at construction. Nothing here relates the flags
 * to each other or to the node, so the code that builds the result decides them.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.foundation.api.structure.result.BICrossNode;
import com.solberix.foundation.api.structure.result.BICrossTableResult;

/**
 * Result of a cross table: the cross node plus the paging flags of both directions. It only
 * stores them.
 */
public class CrossResult implements BICrossTableResult {
    private BICrossNode node;
    private boolean hasHorizontalNextPage;
    private boolean hasHorizontalPreviousPage;
    private boolean hasVerticalNextPage;
    private boolean hasVerticalPreviousPage;

    /**
     * The order is horizontal next, horizontal previous, vertical next, vertical previous; all
     * four are booleans, so swapping two still compiles.
     */
    public CrossResult(BICrossNode node, boolean hasHorizontalNextPage, boolean hasHorizontalPreviousPage,
                       boolean hasVerticalNextPage, boolean hasVerticalPreviousPage) {
        this.node = node;
        this.hasHorizontalNextPage = hasHorizontalNextPage;
        this.hasHorizontalPreviousPage = hasHorizontalPreviousPage;
        this.hasVerticalNextPage = hasVerticalNextPage;
        this.hasVerticalPreviousPage = hasVerticalPreviousPage;
    }

    @Override
    public BICrossNode getNode() {
        return node;
    }

    @Override
    public boolean hasHorizontalNextPage() {
        return hasHorizontalNextPage;
    }

    @Override
    public boolean hasHorizontalPreviousPage() {
        return hasHorizontalPreviousPage;
    }

    @Override
    public boolean hasVerticalNextPage() {
        return hasVerticalNextPage;
    }

    @Override
    public boolean hasVerticalPreviousPage() {
        return hasVerticalPreviousPage;
    }

    @Override
    public ResultType getResultType() {
        return ResultType.BICROSS;
    }
}
