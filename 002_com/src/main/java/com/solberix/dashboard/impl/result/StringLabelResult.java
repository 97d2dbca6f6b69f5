/*
 * Exposes the values of a tree's top-level nodes as a list of label strings and reports LIST_LABEL
 * as its type. A null or empty tree gives no labels and no next page.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.api.model.Tree;
import com.solberix.foundation.api.structure.result.BIListLabelResult;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class StringLabelResult implements BIListLabelResult {
    private Tree tree;

    public StringLabelResult(Tree tree) {
        this.tree = tree;
    }

    @Override
    public boolean hasNext() {
        if (NullUtils.isNull(this.tree) || tree.getSize() == 0) {
            return false;
        }
        int rowCount = this.tree.getSize();
        // A batch of 100 or more rows is taken to mean more labels may follow.
        return rowCount >= 100;
    }

    @Override
    public List<String> getLabels() {
        if (NullUtils.isNull(this.tree) || tree.getSize() == 0) {
            return new ArrayList<String>();
        }
        int rowCount = this.tree.getSize();
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < rowCount; i++) {
            // Each node value is cast to String, so a value of another type raises
            // ClassCastException.
            values.add((String) tree.getNode(i).getValue());
        }
        return values;
    }

    @Override
    public ResultType getResultType() {
        return ResultType.LIST_LABEL;
    }
}
