/*
 * Static entry points for tree creators. The default is a plain ArrayTreeCreator, and
 * createDefaultTree builds one and runs it at once. The tier and second-calculation helpers return
 * their creator unrun, so the caller decides when to call create.
 */
package com.solberix.spider.impl.tree.model;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.spider.impl.executor.tier.processor.TierProcessorUnit;
import com.solberix.spider.impl.tree.model.array.ArrayTreeCreator;

import java.util.List;

public class TreeCreatorFactory {
    public static DataModelTree createDefaultTree(DataModel dataModel, BICriteria biCriteria) {
        return createDefaultCreator(dataModel, biCriteria).create();
    }

    public static TreeCreator createDefaultCreator(DataModel dataModel, BICriteria biCriteria) {
        return new ArrayTreeCreator(dataModel, biCriteria);
    }

    public static TierSolidifyingTargetTreeCreator getTierSolidifyingTargetTreeCreator(TierProcessorUnit<DataModelTree> unit, List<Integer> tierTargetIndex) {
        return new TierSolidifyingTargetTreeCreator(unit, tierTargetIndex);
    }

    /**
     * firstTree becomes the tree that the second-calculation summaries are computed against.
     */
    public static SecondCalculateTreeCreator getSecondCalculateTreeCreator(DataModel dataModel, BICriteria biCriteria, DataModelTree firstTree) {
        return new SecondCalculateTreeCreator(dataModel, biCriteria, firstTree);
    }
}
