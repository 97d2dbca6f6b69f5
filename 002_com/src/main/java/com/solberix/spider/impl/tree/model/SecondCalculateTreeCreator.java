/*
 * Builds an array-based tree the same way as ArrayTreeCreator, except that summaries come from
 * SecondCalculateSummaryCreator, which also receives an already built DataModelTree.
 */
package com.solberix.spider.impl.tree.model;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.spider.impl.tree.model.array.ArrayTreeCreator;
import com.solberix.spider.impl.tree.model.array.SecondCalculateSummaryCreator;
import com.solberix.spider.impl.tree.model.array.Summary;
import com.solberix.spider.impl.tree.model.array.TreeArrayInfo;

public class SecondCalculateTreeCreator extends ArrayTreeCreator {
    /**
     * Already built tree passed on to each summary creation; TreeCreatorFactory supplies it as
     * firstTree.
     */
    private final DataModelTree dataModelTree;

    public SecondCalculateTreeCreator(DataModel dataModel, BICriteria biCriteria, DataModelTree dataModelTree) {
        super(dataModel, biCriteria);
        this.dataModelTree = dataModelTree;
    }

    @Override
    protected Summary[] createSummary(TreeArrayInfo info) {
        return new SecondCalculateSummaryCreator(getBiCriteria(), info, dataModelTree).create();
    }
}
