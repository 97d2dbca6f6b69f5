/*
 * Builds an array-based tree over the base data model and criteria of a tier processor unit's full
 * model, with summaries produced by TierSolidifyingSummaryCreator from the unit, the tree array
 * info and a list of target indices.
 */
package com.solberix.spider.impl.tree.model;

import com.solberix.api.model.DataModelTree;
import com.solberix.spider.impl.executor.tier.processor.TierProcessorUnit;
import com.solberix.spider.impl.tree.model.array.ArrayTreeCreator;
import com.solberix.spider.impl.tree.model.array.Summary;
import com.solberix.spider.impl.tree.model.array.TierSolidifyingSummaryCreator;
import com.solberix.spider.impl.tree.model.array.TreeArrayInfo;

import java.util.List;

public class TierSolidifyingTargetTreeCreator extends ArrayTreeCreator {
    private final TierProcessorUnit<DataModelTree> unit;
    private final List<Integer> tierTargetIndex;

    public TierSolidifyingTargetTreeCreator(TierProcessorUnit<DataModelTree> unit, List<Integer> tierTargetIndex) {
        // The data model and criteria are read from the unit inside the super call, so a null unit
        // throws NullPointerException here before any field is set.
        super(unit.getFullModel().getBaseDataModel(), unit.getBigCriteria());
        this.unit = unit;
        this.tierTargetIndex = tierTargetIndex;
    }

    @Override
    protected Summary[] createSummary(TreeArrayInfo info) {
        return new TierSolidifyingSummaryCreator(unit, info, tierTargetIndex).create();
    }
}
