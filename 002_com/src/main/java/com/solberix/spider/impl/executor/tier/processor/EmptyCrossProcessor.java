/*
 * Cross-tab processor that accepts every criteria, returns it as a one-element list and hands back
 * the last model unchanged; both managers use it as the fallback.
 */
package com.solberix.spider.impl.executor.tier.processor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.CrossTab;
import com.solberix.utils.ListBuilder;

import java.util.List;

public class EmptyCrossProcessor implements CrossTabTierProcessor {
    @Override
    public boolean accept(BICriteria criteria) {
        return true;
    }

    @Override
    public List<BICriteria> processor(BICriteria criteria) {
        return new ListBuilder().add(criteria).build();
    }

    @Override
    public CrossTab operator(TierProcessorUnit<CrossTab> unit) {
        return unit.getFullModel();
    }
}
