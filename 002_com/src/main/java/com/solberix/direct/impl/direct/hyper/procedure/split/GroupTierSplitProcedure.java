/*
 * Plugs the group-tree split into the tier split flow, with DataModelTree results and the
 * TIER_TREE tag. The split processor for each request comes from the group row-aggregation lookup
 * in TierSplitStrategyManager.
 */
package com.solberix.direct.impl.direct.hyper.procedure.split;

import com.solberix.api.model.DataModelTree;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.procedure.split.strategy.RowAggTierSplitProcessor;
import com.solberix.direct.impl.direct.hyper.procedure.split.strategy.TierSplitStrategyManager;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.tag.Tags;

import java.util.function.Supplier;

public class GroupTierSplitProcedure extends AbstractTierSplitProcedure<DataModelTree> {

    public GroupTierSplitProcedure(Supplier<TagProcedure<HyperCriteria, DataModelTree>> supplier) {
        super(supplier, Tags.TIER_TREE);
    }

    @Override
    protected RowAggTierSplitProcessor<DataModelTree> getTierSplitProcessor(HyperCriteria criteria) {
        // The lookup is made on every call, so the processor can differ with the incoming
        // criteria.
        return TierSplitStrategyManager.getGroupRowAggSplit(criteria);
    }

}
