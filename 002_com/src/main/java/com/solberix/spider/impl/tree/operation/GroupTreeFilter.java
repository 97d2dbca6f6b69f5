/*
 * Filters a tree by filtering its underlying rows and regrouping them. The tree is then rebuilt
 * with the second-calculation creator, which also gets the original tree. With a null or empty
 * condition list the tree passes through untouched.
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

public class GroupTreeFilter implements TagOperation<BICriteria, DataModelTree, DataModelTree> {
    @Override
    public Tag getTag() {
        return Tags.GROUP_TREE_FILTER;
    }

    @Override
    public DataModelTree operate(BICriteria criteria, DataModelTree dataModelTree) {
        if (criteria.getBIConditions() == null || criteria.getBIConditions().isEmpty()) {
            return dataModelTree;
        }
        int[] filterIndex = BIFilterFactory.getFilterIndex(criteria, dataModelTree);
        // Rows are filtered before grouping, so the group operation sees only the kept rows,
        // addressed through a row-offset view of the base model.
        DataModel filterDataModel = RowOffsetDataModel.create(dataModelTree.getBaseDataModel(), filterIndex);
        DataModel groupDataModel = Operations.POST_GROUP.operate(criteria.getBaseCriteria(), filterDataModel);
        // Grouping used the base criteria, while the tree creator gets the full criteria together
        // with the original tree.
        return TreeCreatorFactory.getSecondCalculateTreeCreator(groupDataModel, criteria, dataModelTree).create();
    }

}
