/*
 * Holds a tree of string values and reports its result type as STRING; no method here reads the
 * tree.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.api.model.Tree;
import com.solberix.foundation.api.structure.result.BIResult;

public class StringListResult implements BIResult {
    private Tree tree;

    public StringListResult(Tree tree) {
        this.tree = tree;
    }

    @Override
    public ResultType getResultType() {
        return ResultType.STRING;
    }
}
