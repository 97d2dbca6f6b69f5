/*
 * Handles cross tabs whose criteria carry an automatic distinct count by replacing the criteria
 * with one expanded query and wrapping its result. processor expands the criteria with the cross
 * strategy, then revises the expanded copy with the expand indexes taken from the unexpanded
 * criteria. operator rebuilds a cross tab from the unit's last model, sized by the original
 * dimension counts.
 */
package com.solberix.spider.impl.executor.tier.processor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bitargets.property.TierTargetExpandIndexMap;
import com.solberix.api.model.CrossTab;
import com.solberix.spider.impl.bi.model.cross.DistinctExpandCrossTab;
import com.solberix.spider.impl.executor.tier.revisor.CriteriaRevisorManager;
import com.solberix.spider.impl.executor.tier.revisor.InitTargetPropertyUpdater;
import com.solberix.spider.impl.executor.tier.strategy.CriteriaExpandStrategy;
import com.solberix.spider.impl.executor.tier.strategy.CriteriaExpandStrategyManager;
import com.solberix.spider.impl.executor.tier.utils.ProcessorUtils;

import java.util.Collections;
import java.util.List;

public class CrossTabExpandProcessor implements CrossTabTierProcessor {
    @Override
    public boolean accept(BICriteria criteria) {
        return ProcessorUtils.hasAutoDistinctCount(criteria);
    }

    @Override
    public List<BICriteria> processor(BICriteria criteria) {
        CriteriaExpandStrategy crossStrategy = CriteriaExpandStrategyManager.getCrossStrategy();
        BICriteria expand = crossStrategy.expand(criteria);
        // The indexes are computed from the original criteria, not from the expanded copy, before
        // the revisor applies them.
        TierTargetExpandIndexMap expandIndexes = crossStrategy.getExpandIndexes(criteria);
        BICriteria revise = CriteriaRevisorManager.getExpandCriteriaRevisor(new InitTargetPropertyUpdater(expandIndexes)).revise(expand);
        // A one-element list: the expanded query replaces the original instead of adding tiers.
        return Collections.singletonList(revise);
    }

    @Override
    public CrossTab operator(TierProcessorUnit<CrossTab> unit) {
        BICriteria originCriteria = unit.getOriginCriteria();
        // The X and Y counts come from the original criteria, not the expanded one that processor
        // returned.
        return DistinctExpandCrossTab.create(unit.getFullModel(), originCriteria.getBIXDimensions().size(), originCriteria.getBIYDimensions().size());
    }
}
