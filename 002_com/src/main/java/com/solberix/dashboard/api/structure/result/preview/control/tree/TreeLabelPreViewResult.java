/*
 * Holds a tree control's label-mode preview as two nested string lists, items and values, tagged
 * TREE_LABEL for the matching resolver branch.
 */
package com.solberix.dashboard.api.structure.result.preview.control.tree;

import com.solberix.dashboard.api.structure.result.preview.BIPreViewResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * @Description: 结构树标签模式显示返回
 */
public class TreeLabelPreViewResult implements BIPreViewResult {
    /**
     * Both fields have package access rather than private, so classes in this package can read or
     * replace them without going through the accessors.
     */
    List<List<String>> items;
    List<List<String>> values;

    public void setItems(List<List<String>> items) {
        this.items = items;
    }

    public void setValues(List<List<String>> values) {
        this.values = values;
    }

    public List<List<String>> getItems() {
        return items;
    }

    public List<List<String>> getValues() {
        return values;
    }


    @Override
    public ResultType getResultType() {
        return BIResult.ResultType.TREE_LABEL;
    }

    /**
     * Compares items and values as whole nested lists. hashCode uses the same two fields.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof TreeLabelPreViewResult
                && AssistUtils.equals(items, ((TreeLabelPreViewResult) obj).items)
                && AssistUtils.equals(values, ((TreeLabelPreViewResult) obj).values);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(items, values);
    }
}
