/*
 * Splits tree criteria into tier queries when they carry an automatic distinct count but neither
 * select a distinct target nor need a memory operation, then merges the resulting trees. The split
 * uses DefaultCriteriaSplitStrategy. The merge passes the positions of distinct-count or tier
 * targets in the last criteria to the solidifying tree creator.
 */
package com.solberix.spider.impl.executor.tier.processor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.model.DataModelTree;
import com.solberix.spider.impl.executor.tier.TierTargetStrategyManager;
import com.solberix.spider.impl.executor.tier.strategy.DefaultCriteriaSplitStrategy;
import com.solberix.spider.impl.executor.tier.utils.ProcessorUtils;
import com.solberix.spider.impl.tree.model.TreeCreatorFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

public class DistinctCountTierSplitProcessor implements TreeTierProcessor {
    @Override
    public boolean accept(BICriteria criteria) {
        // These conditions negate DistinctCountExpandProcessor's accept test, so the two
        // processors never both take the same criteria.
        return ProcessorUtils.hasAutoDistinctCount(criteria) && !ProcessorUtils.selectDistinctTarget(criteria) && !ProcessorUtils.hasMemoryOperation(criteria);
    }

    @Override
    public List<BICriteria> processor(BICriteria criteria) {
        return new DefaultCriteriaSplitStrategy().split(criteria);
    }

    @Override
    public DataModelTree operator(TierProcessorUnit<DataModelTree> unit) {
        List<DataModelTree> trees = unit.getModels();
        if (trees != null && trees.size() == 1) {
            return trees.get(0);
        }
        List<Integer> tierTargetIndex = getDistinctTargetIndex(unit.getBigCriteria());
        return TreeCreatorFactory.getTierSolidifyingTargetTreeCreator(unit, tierTargetIndex).create();
    }

    private List<Integer> getDistinctTargetIndex(BICriteria bigCriteria) {
        List<BITarget> biTargets = bigCriteria.getBITargets();
        List<Integer> tierTargetIndex = new ArrayList<Integer>();
        // A target's position is kept when the distinct visitor accepts it or the manager marks it
        // as a tier target; for example, with three targets where only the second passes, the list
        // is [1].
        IntStream.range(0, biTargets.size()).forEach(index -> {
            if (biTargets.get(index).accept(ProcessorUtils.getDistinctTargetVisitor()) || TierTargetStrategyManager.getInstance().isTierTarget(biTargets.get(index), true)) {
                tierTargetIndex.add(index);
            }
        });
        return tierTargetIndex;
    }
}
