/*
 * Builds the default tree from a data model and criteria, the same builder TreeFilter uses after
 * it filters rows.
 */
package com.solberix.spider.impl.tree.operation;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.procedure.operation.TagOperation;
import com.solberix.procedure.tag.Tag;
import com.solberix.procedure.tag.Tags;
import com.solberix.spider.impl.tree.model.TreeCreatorFactory;

/**
 * @description 生成树节点模型
 */
public class TreeMake implements TagOperation<BICriteria, DataModel, DataModelTree> {
    @Override
    public Tag getTag() {
        return Tags.TREE_MAKER;
    }

    @Override
    public DataModelTree operate(BICriteria biCriteria, DataModel dataModel) {
        // No sorting happens here, unlike in TreeFilter.
        return TreeCreatorFactory.createDefaultTree(dataModel, biCriteria);
    }
}
