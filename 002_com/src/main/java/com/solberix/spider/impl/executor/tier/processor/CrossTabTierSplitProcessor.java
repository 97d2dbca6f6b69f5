/*
 * Splits cross-tab criteria into several tier queries when a median target is not a metric, then
 * puts their cross tabs back together. accept requires such a target, no tree filter and no
 * orders. processor delegates to CrossCriteriaSplitStrategy. operator reruns that split on the
 * unit's last criteria and pairs each split criteria's X and Y dimension counts with its position.
 * It passes those indexes, the tier target positions and all models to TierCrossTab, built over
 * the full model's X and Y trees.
 */
package com.solberix.spider.impl.executor.tier.processor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.model.CrossTab;
import com.solberix.spider.impl.bi.model.cross.CrossTierIndex;
import com.solberix.spider.impl.bi.model.cross.TierCrossTab;
import com.solberix.spider.impl.bi.model.cross.summarycache.TierCrossTabContext;
import com.solberix.spider.impl.executor.tier.TierTargetStrategyManager;
import com.solberix.spider.impl.executor.tier.strategy.CrossCriteriaSplitStrategy;
import com.solberix.spider.impl.executor.tier.utils.MedianJudgeTargetVisitor;
import com.solberix.spider.impl.executor.tier.utils.ProcessorUtils;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class CrossTabTierSplitProcessor implements CrossTabTierProcessor {
    @Override
    public boolean accept(BICriteria criteria) {
        return hasAutoMedianTarget(criteria) && !ProcessorUtils.hasTreeFilter(criteria) && CollectionUtils.isEmpty(criteria.getBIOrders());
    }

    private boolean hasAutoMedianTarget(BICriteria criteria) {
        List<BITarget> biTargets = criteria.getBITargets();
        // isMetric checks each target against this copy, not against the list being streamed.
        List<BITarget> copy = CollectionUtils.copy(biTargets);
        return biTargets.stream().anyMatch(value -> value.accept(new MedianJudgeTargetVisitor()) && !ProcessorUtils.isMetric(value, copy));
    }

    @Override
    public List<BICriteria> processor(BICriteria criteria) {
        return new CrossCriteriaSplitStrategy().split(criteria);
    }

    @Override
    public CrossTab operator(TierProcessorUnit<CrossTab> unit) {
        // The split is recomputed from the last criteria so its positions line up with
        // unit.getModels(): the i-th model is paired with the i-th split criteria.
        List<BICriteria> biCriterias = processor(unit.getBigCriteria());
        List<Integer> tierTargetIndex = TierTargetStrategyManager.getInstance().getTierTargetIndex(unit.getBigCriteria(), false);
        CrossTierIndexMap indexes = getCrossTierIndexes(unit.getModels(), biCriterias);
        return TierCrossTab.create(unit.getFullModel().getXTree(), unit.getFullModel().getYTree(),
                new TierCrossTabContext().setIndexes(indexes)
                        .setTierTargetIndex(tierTargetIndex)
                        .setCrossTabs(unit.getModels()));
    }

    private CrossTierIndexMap getCrossTierIndexes(List<CrossTab> crossTabs, List<BICriteria> biCriterias) {
        CrossTierIndexMap crossTierIndexMap = new CrossTierIndexMap();
        // The loop runs over the models but reads criteria at the same index, so the split must
        // yield at least as many criteria as there are models.
        for (int i = 0; i < crossTabs.size(); i++) {
            int xColumn = biCriterias.get(i).getBIXDimensions().size();
            int yColumn = biCriterias.get(i).getBIYDimensions().size();
            crossTierIndexMap.add(new CrossTierIndex(xColumn, yColumn), i);
        }
        return crossTierIndexMap;
    }

}
