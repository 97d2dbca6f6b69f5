/*
 * Plugs the cross-table split into the tier split flow, with CrossTab results and the TIER_TREE
 * tag. The split processor for each request comes from the cross row-aggregation lookup in
 * TierSplitStrategyManager.
 */
package com.solberix.direct.impl.direct.hyper.procedure.split;

import com.solberix.api.model.CrossTab;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.procedure.split.strategy.RowAggTierSplitProcessor;
import com.solberix.direct.impl.direct.hyper.procedure.split.strategy.TierSplitStrategyManager;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.tag.Tags;

import java.util.function.Supplier;

/**
 * 交叉表维度拆分拼装
 */
public class CrossTierSplitProcedure extends AbstractTierSplitProcedure<CrossTab> {

    public CrossTierSplitProcedure(Supplier<TagProcedure<HyperCriteria, CrossTab>> supplier) {
        super(supplier, Tags.TIER_TREE);
    }

    @Override
    protected RowAggTierSplitProcessor<CrossTab> getTierSplitProcessor(HyperCriteria criteria) {
        // The lookup is made on every call, so the processor can differ with the incoming
        // criteria.
        return TierSplitStrategyManager.getCrossRowAggSplit(criteria);
    }
}
