/*
 * Fallback strategy that performs no tier split: match always returns false so the manager never
 * picks it by matching, tierSplit hands back the criteria alone, and operator returns the full
 * model unchanged. realSplit is not reached through this class's own tierSplit.
 */
package com.solberix.direct.impl.direct.hyper.procedure.split.strategy;

import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.procedure.split.TierSplitProcessorUnit;
import com.solberix.utils.ListBuilder;

import java.util.List;

public class EmptyRowAggTierSplitProcessor<R> extends RowAggTierSplitProcessor<R> {
    @Override
    public boolean match(HyperCriteria criteria) {
        return false;
    }

    @Override
    public List<HyperCriteria> tierSplit(HyperCriteria criteria) {
        return new ListBuilder()
                .add(criteria)
                .build();
    }

    @Override
    protected List<HyperCriteria> realSplit(HyperCriteria criteria) {
        return null;
    }

    @Override
    public R operator(TierSplitProcessorUnit<R> unit) {
        return unit.getFullModel();
    }
}
