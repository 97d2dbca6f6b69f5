/*
 * Ignores the criteria, including any page info, so the caller gets back the very tree instance it
 * passed in.
 */
package com.solberix.spider.impl.tree.operation;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModelTree;
import com.solberix.api.model.Tree;
import com.solberix.procedure.operation.Operation;

/**
 * 字符串维度分页，直接返回原树
 */
public class StringPage implements Operation<BICriteria,DataModelTree,Tree> {
    @Override
    public Tree operate(BICriteria biCriteria, DataModelTree dataModelTree) {
        return dataModelTree;
    }
}
