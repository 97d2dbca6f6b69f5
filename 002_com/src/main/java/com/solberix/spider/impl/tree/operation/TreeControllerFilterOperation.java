/*
 * Applies filter conditions without rebuilding data: the tree is wrapped in a FilterTree together
 * with the filters built from the criteria and the tree.
 */
package com.solberix.spider.impl.tree.operation;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModelTree;
import com.solberix.api.model.Tree;
import com.solberix.procedure.operation.TagOperation;
import com.solberix.procedure.tag.Tag;
import com.solberix.procedure.tag.Tags;
import com.solberix.spider.impl.tree.filter.BIFilter;
import com.solberix.spider.impl.tree.filter.BIFilterFactory;
import com.solberix.spider.impl.tree.model.FilterTree;

import java.util.List;

public class TreeControllerFilterOperation implements TagOperation<BICriteria, DataModelTree, Tree> {
    @Override
    public Tag getTag() {
        return Tags.TREE_CONTROLLER_FILTER;
    }

    @Override
    public Tree operate(BICriteria biCriteria, DataModelTree dataModelTree) {
        // Null and empty condition lists both skip filtering and return the input tree itself.
        if (biCriteria.getBIConditions() == null || biCriteria.getBIConditions().size() == 0) {
            return dataModelTree;
        }
        List<BIFilter> filters = BIFilterFactory.getBIFilters(biCriteria, dataModelTree);
        return new FilterTree(dataModelTree, filters);
    }
}
