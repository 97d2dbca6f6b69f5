/*
 * Sorts a tree in place according to the criteria and returns that same instance.
 */
package com.solberix.spider.impl.tree.operation;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModelTree;
import com.solberix.procedure.operation.TagOperation;
import com.solberix.procedure.tag.Tag;
import com.solberix.procedure.tag.Tags;
import com.solberix.spider.impl.tree.utils.BISortUtil;
import com.solberix.utils.TimeRecorder;

public class TreeSort implements TagOperation<BICriteria, DataModelTree, DataModelTree> {
    @Override
    public Tag getTag() {
        return Tags.TREE_FILTER;
    }

    @Override
    public DataModelTree operate(BICriteria biCriteria, DataModelTree dataModelTree) {
        // The sort runs inside TimeRecorder.noCatchRecord under the label "tree sort".
        TimeRecorder.noCatchRecord("tree sort", () -> {
            BISortUtil.sort(biCriteria, dataModelTree);
        });
        return dataModelTree;
    }
}
