/*
 * Builds the merged tree for a group tier split. It reuses DirectArrayTreeCreator on the base data
 * model of the last model and on the last criteria, and only swaps summary creation for
 * TierSplitSummaryCreator.
 */
package com.solberix.direct.impl.direct.hyper.procedure.split;

import com.solberix.api.model.DataModelTree;
import com.solberix.direct.impl.direct.hyper.procedure.make.tree.DirectArrayTreeCreator;
import com.solberix.spider.impl.tree.model.array.Summary;
import com.solberix.spider.impl.tree.model.array.TreeArrayInfo;

import java.util.List;

public class TierSplitSummaryTreeCreator extends DirectArrayTreeCreator {
    private TierSplitProcessorUnit<DataModelTree> unit;
    private List<Integer> tierTargetIndex;

    public TierSplitSummaryTreeCreator(TierSplitProcessorUnit<DataModelTree> unit, List<Integer> tierTargetIndex) {
        super(unit.getFullModel().getBaseDataModel(), unit.getBigCriteria());
        this.unit = unit;
        this.tierTargetIndex = tierTargetIndex;
    }

    @Override
    protected Summary[] createSummary(TreeArrayInfo info) {
        // A new creator is made for each call, so its lazily built map is not shared between
        // calls.
        return new TierSplitSummaryCreator(unit, info, tierTargetIndex).create();
    }
}
