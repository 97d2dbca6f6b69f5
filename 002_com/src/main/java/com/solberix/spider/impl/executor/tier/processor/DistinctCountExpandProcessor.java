/*
 * Replaces tree criteria that need a memory operation or select a distinct target with one
 * expanded criteria, then wraps the resulting tree. processor follows the same expand-then-revise
 * path as the cross-tab expand processor but uses the group strategy. operator builds a
 * TierExpandDataModelTree from the last model and the original dimension count.
 */
package com.solberix.spider.impl.executor.tier.processor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bitargets.property.TierTargetExpandIndexMap;
import com.solberix.api.model.DataModelTree;
import com.solberix.spider.impl.executor.tier.revisor.CriteriaRevisorManager;
import com.solberix.spider.impl.executor.tier.revisor.InitTargetPropertyUpdater;
import com.solberix.spider.impl.executor.tier.strategy.CriteriaExpandStrategy;
import com.solberix.spider.impl.executor.tier.strategy.CriteriaExpandStrategyManager;
import com.solberix.spider.impl.executor.tier.utils.ProcessorUtils;
import com.solberix.spider.impl.tree.model.array.TierExpandDataModelTree;

import java.util.Collections;
import java.util.List;

public class DistinctCountExpandProcessor implements TreeTierProcessor {
    @Override
    public boolean accept(BICriteria criteria) {
        return ProcessorUtils.hasMemoryOperation(criteria) || ProcessorUtils.selectDistinctTarget(criteria) ;
    }

    @Override
    public List<BICriteria> processor(BICriteria criteria) {
        CriteriaExpandStrategy groupStrategy = CriteriaExpandStrategyManager.getGroupStrategy();
        BICriteria expand = groupStrategy.expand(criteria);
        // The expand indexes are read from the unexpanded criteria, and the revisor applies them
        // to the expanded copy through InitTargetPropertyUpdater.
        TierTargetExpandIndexMap expandIndexes = groupStrategy.getExpandIndexes(criteria);
        BICriteria revise = CriteriaRevisorManager.getExpandCriteriaRevisor(new InitTargetPropertyUpdater(expandIndexes)).revise(expand);
        return Collections.singletonList(revise);
    }

    @Override
    public DataModelTree operator(TierProcessorUnit<DataModelTree> unit) {
        // The dimension count is taken from the original criteria, not from the expanded one that
        // processor returned.
        return new TierExpandDataModelTree(unit.getFullModel(),unit.getOriginCriteria().getBIDimensions().size());
    }
}
