/*
 * Splits tree criteria that have automatic tier targets but no automatic distinct count into tier
 * queries, then merges the resulting trees. The tier target positions from
 * TierTargetStrategyManager choose the split strategy. The same positions later drive the tree
 * creator that solidifies those targets across the split results.
 */
package com.solberix.spider.impl.executor.tier.processor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModelTree;
import com.solberix.spider.impl.executor.tier.TierTargetStrategyManager;
import com.solberix.spider.impl.executor.tier.strategy.CriteriaSplitStrategy;
import com.solberix.spider.impl.executor.tier.strategy.DefaultCriteriaSplitStrategy;
import com.solberix.spider.impl.executor.tier.strategy.EmptyCriteriaSplitStrategy;
import com.solberix.spider.impl.executor.tier.utils.ProcessorUtils;
import com.solberix.spider.impl.tree.model.TreeCreatorFactory;

import java.util.List;

public class DefaultTierSplitProcessor implements TreeTierProcessor {
    @Override
    public boolean accept(BICriteria criteria) {
        return ProcessorUtils.hasAutoTierTarget(criteria)&&!ProcessorUtils.hasAutoDistinctCount(criteria);
    }

    @Override
    public List<BICriteria> processor(BICriteria criteria) {
        List<Integer> tierTargetIndex = TierTargetStrategyManager.getInstance().getTierTargetIndex(criteria, true);
        // If no tier target positions are found, EmptyCriteriaSplitStrategy is used instead of the
        // default split.
        CriteriaSplitStrategy splitStrategy = tierTargetIndex.isEmpty() ? new EmptyCriteriaSplitStrategy() : new DefaultCriteriaSplitStrategy();
        return splitStrategy.split(criteria);
    }

    @Override
    public DataModelTree operator(TierProcessorUnit<DataModelTree> unit) {
        List<DataModelTree> trees = unit.getModels();
        // A single model needs no merging, so it is returned as it is.
        if (trees != null && trees.size() == 1) {
            return trees.get(0);
        }
        return TreeCreatorFactory.getTierSolidifyingTargetTreeCreator(unit, TierTargetStrategyManager.getInstance().getTierTargetIndex(unit.getBigCriteria(), true)).create();
    }

}
