/*
 * Splits a cross-tab criteria that has an automatic median or percentile target into several
 * smaller criteria, then merges their results. processor delegates the split to
 * CrossCriteriaSplitStrategy. operator repeats that split on the big criteria and pairs each model
 * with the small criteria at the same position, keyed by its X and Y dimension counts. The
 * resulting index map, the tier target indexes and the models travel in a TierCrossTabContext
 * alongside the full model's X and Y trees.
 */
package com.solberix.direct.impl.executor.tir.processor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.model.CrossTab;
import com.solberix.spider.impl.bi.model.cross.CrossTierIndex;
import com.solberix.spider.impl.bi.model.cross.TierCrossTab;
import com.solberix.spider.impl.bi.model.cross.summarycache.TierCrossTabContext;
import com.solberix.spider.impl.executor.tier.TierTargetStrategyManager;
import com.solberix.spider.impl.executor.tier.processor.CrossTabTierProcessor;
import com.solberix.spider.impl.executor.tier.processor.CrossTierIndexMap;
import com.solberix.spider.impl.executor.tier.processor.TierProcessorUnit;
import com.solberix.spider.impl.executor.tier.strategy.CrossCriteriaSplitStrategy;
import com.solberix.spider.impl.executor.tier.utils.MedianJudgeTargetVisitor;
import com.solberix.spider.impl.executor.tier.utils.PercentileJudgeTargetVisitor;
import com.solberix.spider.impl.executor.tier.utils.ProcessorUtils;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class CrossTabTierSplitProcessor implements CrossTabTierProcessor {
    @Override
    public boolean accept(BICriteria finalCriteria) {
        // Accepted only when such a target exists, no tree filter is present and the criteria has
        // no orders.
        return (hasAutoMedianTarget(finalCriteria) || hasAutoPercentileTarget(finalCriteria)) &&
                !ProcessorUtils.hasTreeFilter(finalCriteria) &&
                CollectionUtils.isEmpty(finalCriteria.getBIOrders());
    }

    /**
     * True if any target passes the median visitor and ProcessorUtils.isMetric returns false for
     * it against a copy of the target list.
     */
    private boolean hasAutoMedianTarget(BICriteria criteria) {
        List<BITarget> originTargets = criteria.getBITargets();
        // The copy is made once per call and shared by every check in the stream.
        List<BITarget> copy = CollectionUtils.copy(originTargets);
        return originTargets.stream().anyMatch(value -> value.accept(new MedianJudgeTargetVisitor()) && !ProcessorUtils.isMetric(value, copy));
    }

    /**
     * Same test as hasAutoMedianTarget, using the percentile visitor instead.
     */
    private boolean hasAutoPercentileTarget(BICriteria criteria) {
        List<BITarget> originTargets = criteria.getBITargets();
        List<BITarget> copy = CollectionUtils.copy(originTargets);
        return originTargets.stream().anyMatch(value -> value.accept(new PercentileJudgeTargetVisitor()) && !ProcessorUtils.isMetric(value, copy));
    }

    @Override
    public List<BICriteria> processor(BICriteria bigCriteria) {
        CrossCriteriaSplitStrategy strategy = new CrossCriteriaSplitStrategy();
        return strategy.split(bigCriteria);
    }

    @Override
    public CrossTab operator(TierProcessorUnit<CrossTab> unit) {
        // The split is recomputed here, so the pairing by position assumes unit.getModels() is in
        // the same order as this split's output.
        List<BICriteria> smallCriterias = processor(unit.getBigCriteria());
        List<Integer> tierTargetIndex = TierTargetStrategyManager.getInstance().getTierTargetIndex(unit.getBigCriteria(), false);
        CrossTierIndexMap indexes = getCrossTierIndexes(unit.getModels(), smallCriterias);
        return TierCrossTab.create(unit.getFullModel().getXTree(), unit.getFullModel().getYTree(),
                new TierCrossTabContext().setIndexes(indexes).setTierTargetIndex(tierTargetIndex).setCrossTabs(unit.getModels()));
    }

    /**
     * Maps each model position i to a CrossTierIndex made from small criteria i's X and Y
     * dimension counts. For example, if small criteria 1 has 2 X and 1 Y dimensions, the index (2,
     * 1) maps to 1. The loop runs over the models, so smallCriterias must hold at least that many
     * entries.
     */
    private CrossTierIndexMap getCrossTierIndexes(List<CrossTab> crossTabs, List<BICriteria> smallCriterias) {
        CrossTierIndexMap crossTierIndexMap = new CrossTierIndexMap();
        for (int i = 0; i < crossTabs.size(); i++) {
            int xColumn = smallCriterias.get(i).getBIXDimensions().size();
            int yColumn = smallCriterias.get(i).getBIYDimensions().size();
            CrossTierIndex crossTierIndex = new CrossTierIndex(xColumn, yColumn);
            crossTierIndexMap.add(crossTierIndex, i);
        }
        return crossTierIndexMap;
    }
}
