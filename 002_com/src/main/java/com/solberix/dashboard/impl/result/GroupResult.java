/*
 * Bundles the root BIGroupNode of a grouped table with flags for whether a next and a previous
 * page exist, and reports its type as BIGROUP so callers can pick the matching reader. All values
 * are fixed at construction and returned unchanged.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.foundation.api.structure.result.BIGroupNode;
import com.solberix.foundation.api.structure.result.BITableResult;

public class GroupResult implements BITableResult {
    private BIGroupNode biGroupNode;
    private boolean hasNextPage;
    private boolean hasPreviousPage;

    public GroupResult(BIGroupNode biGroupNode, boolean hasNextPage, boolean hasPreviousPage) {
        this.biGroupNode = biGroupNode;
        this.hasNextPage = hasNextPage;
        this.hasPreviousPage = hasPreviousPage;
    }


    @Override
    public BIGroupNode getNode() {
        return biGroupNode;
    }

    @Override
    public boolean hasNextPage() {
        return hasNextPage;
    }

    @Override
    public boolean hasPreviousPage() {
        return hasPreviousPage;
    }

    @Override
    public ResultType getResultType() {
        return ResultType.BIGROUP;
    }
}
