/*
 * Splits tree criteria that have an automatic distinct count, but only when there is no distinct
 * target and no memory operation, then merges the split results. processor uses
 * DefaultCriteriaSplitStrategy. operator returns a lone model unchanged; otherwise it builds the
 * merged tree through TreeCreatorFactory, passing the target positions computed by
 * getDistinctTargetIndex.
 */
package com.solberix.direct.impl.executor.tir.processor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.model.DataModelTree;
import com.solberix.spider.impl.executor.tier.TierTargetStrategyManager;
import com.solberix.spider.impl.executor.tier.processor.TierProcessorUnit;
import com.solberix.spider.impl.executor.tier.processor.TreeTierProcessor;
import com.solberix.spider.impl.executor.tier.strategy.DefaultCriteriaSplitStrategy;
import com.solberix.spider.impl.executor.tier.utils.ProcessorUtils;
import com.solberix.spider.impl.tree.model.TreeCreatorFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

/**
 * 维度含有去重计算的拆分
 */
public class DistinctCountTierSplitProcessor implements TreeTierProcessor {
    @Override
    public boolean accept(BICriteria finalCriteria) {
        return ProcessorUtils.hasAutoDistinctCount(finalCriteria) &&
                //含有去重计算的时候不能做拆分
                !ProcessorUtils.selectDistinctTarget(finalCriteria) &&
                !ProcessorUtils.hasMemoryOperation(finalCriteria);
    }

    @Override
    public List<BICriteria> processor(BICriteria finalCriteria) {
        //默认拆分策略
        DefaultCriteriaSplitStrategy splitStrategy = new DefaultCriteriaSplitStrategy();
        return splitStrategy.split(finalCriteria);
    }

    @Override
    public DataModelTree operator(TierProcessorUnit<DataModelTree> unit) {
        List<DataModelTree> models = unit.getModels();
        // A null model list skips this shortcut and falls through to the merge.
        if (models != null && models.size() == 1) {
            //去掉纯粹的拆分，完全相同的查询条件拆分后毫无意义
            return models.get(0);
        }
        // These are positions in the big criteria's target list.
        List<Integer> distinctTargetIndex = getDistinctTargetIndex(unit.getBigCriteria());
        return TreeCreatorFactory.getTierSolidifyingTargetTreeCreator(unit, distinctTargetIndex).create();
    }

    /**
     * 获得含有去重选项或分层计算的target下标
     */
    private List<Integer> getDistinctTargetIndex(BICriteria bigCriteria) {
        // Collects, in ascending order, each index whose target passes the distinct target visitor
        // or is marked a tier target by TierTargetStrategyManager. For example, if only targets 0
        // and 2 qualify out of three, the result is [0, 2]. An empty target list gives an empty
        // result.
        List<BITarget> biTargets = bigCriteria.getBITargets();
        List<Integer> tierTargetIndex = new ArrayList<>();
        IntStream.range(0, biTargets.size()).forEach(index -> {
            if (biTargets.get(index).accept(ProcessorUtils.getDistinctTargetVisitor()) || TierTargetStrategyManager.getInstance().isTierTarget(biTargets.get(index), true)) {
                tierTargetIndex.add(index);
            }
        });
        return tierTargetIndex;
    }
}
