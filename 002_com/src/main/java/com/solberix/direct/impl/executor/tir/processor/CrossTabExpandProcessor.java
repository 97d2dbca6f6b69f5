/*
 * Handles cross-tab criteria that have an automatic distinct count and no filter sinking by
 * rewriting the query into a single expanded criteria. processor builds that criteria from the
 * cross expand strategy and initialises its target properties through the revisor. operator later
 * receives the full model built from it, together with the origin criteria, and folds the result
 * back to the original X and Y dimension counts.
 */
package com.solberix.direct.impl.executor.tir.processor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bitargets.property.TierTargetExpandIndexMap;
import com.solberix.api.model.CrossTab;
import com.solberix.direct.impl.bi.procedure.helper.SinkFilterHelper;
import com.solberix.spider.impl.bi.model.cross.DistinctExpandCrossTab;
import com.solberix.spider.impl.executor.tier.processor.CrossTabTierProcessor;
import com.solberix.spider.impl.executor.tier.processor.TierProcessorUnit;
import com.solberix.spider.impl.executor.tier.revisor.CriteriaRevisorManager;
import com.solberix.spider.impl.executor.tier.revisor.InitTargetPropertyUpdater;
import com.solberix.spider.impl.executor.tier.strategy.CriteriaExpandStrategy;
import com.solberix.spider.impl.executor.tier.strategy.CriteriaExpandStrategyManager;
import com.solberix.spider.impl.executor.tier.utils.ProcessorUtils;

import java.util.Collections;
import java.util.List;

public class CrossTabExpandProcessor implements CrossTabTierProcessor {
    @Override
    public boolean accept(BICriteria finalCriteria) {
        // Both conditions must hold. Criteria whose filters should sink are left to other
        // processors.
        return ProcessorUtils.hasAutoDistinctCount(finalCriteria) &&
                !SinkFilterHelper.shouldSinkFilter(finalCriteria);
    }

    @Override
    public List<BICriteria> processor(BICriteria finalCriteria) {
        CriteriaExpandStrategy expandStrategy = CriteriaExpandStrategyManager.getCrossStrategy();
        BICriteria expandCriteria = expandStrategy.expand(finalCriteria);
        // The expand indexes are computed from the unexpanded criteria, not from expandCriteria.
        // They drive InitTargetPropertyUpdater when the revisor adjusts the expanded criteria.
        TierTargetExpandIndexMap expandIndexes = expandStrategy.getExpandIndexes(finalCriteria);
        BICriteria revisedCriteria = CriteriaRevisorManager.getExpandCriteriaRevisor(new InitTargetPropertyUpdater(expandIndexes)).revise(expandCriteria);
        // Exactly one query is produced, returned as an immutable single-element list.
        return Collections.singletonList(revisedCriteria);
    }

    @Override
    public CrossTab operator(TierProcessorUnit<CrossTab> unit) {
        BICriteria originCriteria = unit.getOriginCriteria();
        // The dimension counts come from the origin criteria rather than the expanded one. For
        // example, 2 X and 1 Y dimensions give a DistinctExpandCrossTab over the full model sized
        // back to 2 and 1.
        return DistinctExpandCrossTab.create(unit.getFullModel(), originCriteria.getBIXDimensions().size(), originCriteria.getBIYDimensions().size());
    }
}
