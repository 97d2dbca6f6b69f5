/*
 * Filters a tree by rebuilding it. The row indices kept by the conditions select rows from the
 * base data model, and a default tree is built from those rows and then sorted.
 */
package com.solberix.spider.impl.tree.operation;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.impl.datamodel.RowOffsetDataModel;
import com.solberix.procedure.operation.TagOperation;
import com.solberix.procedure.tag.Tag;
import com.solberix.procedure.tag.Tags;
import com.solberix.spider.impl.procedure.operation.Operations;
import com.solberix.spider.impl.tree.filter.BIFilterFactory;
import com.solberix.spider.impl.tree.model.TreeCreatorFactory;

public class TreeFilter implements TagOperation<BICriteria, DataModelTree, DataModelTree> {
    @Override
    public Tag getTag() {
        return Tags.TREE_FILTER;
    }

    @Override
    public DataModelTree operate(BICriteria biCriteria, DataModelTree dataModelTree) {
        // Without conditions the input tree is returned with no rebuild and no sort.
        if (biCriteria.getBIConditions() == null || biCriteria.getBIConditions().size() == 0) {
            return dataModelTree;
        }
        int[] ints = BIFilterFactory.getFilterIndex(biCriteria, dataModelTree);
        DataModel dataModel = RowOffsetDataModel.create(dataModelTree.getBaseDataModel(), ints);
        DataModelTree tree = TreeCreatorFactory.createDefaultTree(dataModel, biCriteria);
        // The sort result is not used, so this relies on the sort working on tree in place before
        // it is returned.
        Operations.TREE_SORT.operate(biCriteria, tree);
        return tree;
    }
}
