/*
 * Handles tree queries that have a memory operation or a distinct target. processor expands the
 * criteria with the group expand strategy and has the revisor initialise target properties from
 * the expand indexes, yielding one query. operator wraps the full result tree in a
 * TierExpandDataModelTree sized by the origin criteria's dimension count.
 */
package com.solberix.direct.impl.executor.tir.processor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bitargets.property.TierTargetExpandIndexMap;
import com.solberix.api.model.DataModelTree;
import com.solberix.spider.impl.executor.tier.processor.TierProcessorUnit;
import com.solberix.spider.impl.executor.tier.processor.TreeTierProcessor;
import com.solberix.spider.impl.executor.tier.revisor.CriteriaRevisorManager;
import com.solberix.spider.impl.executor.tier.revisor.InitTargetPropertyUpdater;
import com.solberix.spider.impl.executor.tier.strategy.CriteriaExpandStrategy;
import com.solberix.spider.impl.executor.tier.strategy.CriteriaExpandStrategyManager;
import com.solberix.spider.impl.executor.tier.utils.ProcessorUtils;
import com.solberix.spider.impl.tree.model.array.TierExpandDataModelTree;

import java.util.Collections;
import java.util.List;

/**
 * 含有去重计算或内存运算时，展开查询条件后按原维度数还原结果树
 */
public class DistinctCountExpandProcessor implements TreeTierProcessor {

    @Override
    public boolean accept(BICriteria finalCriteria) {
        // Either condition is enough. DistinctCountTierSplitProcessor accepts only when both are
        // false, so the two processors never accept the same criteria.
        return ProcessorUtils.hasMemoryOperation(finalCriteria) ||
                ProcessorUtils.selectDistinctTarget(finalCriteria);
    }

    @Override
    public List<BICriteria> processor(BICriteria finalCriteria) {
        // Same steps as CrossTabExpandProcessor, but using the group strategy instead of the cross
        // strategy.
        CriteriaExpandStrategy strategy = CriteriaExpandStrategyManager.getGroupStrategy();
        BICriteria expandCriteria = strategy.expand(finalCriteria);
        // The indexes are taken from the original criteria, not the expanded one, before being
        // handed to the revisor.
        TierTargetExpandIndexMap expandIndexes = strategy.getExpandIndexes(finalCriteria);
        BICriteria revisedCriteria = CriteriaRevisorManager.getExpandCriteriaRevisor(new InitTargetPropertyUpdater(expandIndexes)).revise(expandCriteria);
        return Collections.singletonList(revisedCriteria);
    }

    @Override
    public DataModelTree operator(TierProcessorUnit<DataModelTree> unit) {
        BICriteria criteria = unit.getOriginCriteria();
        DataModelTree fullModel = unit.getFullModel();
        // Only the origin criteria's dimension count is passed. For example, 3 requested
        // dimensions give a tree restored to 3 levels of dimensions over the expanded full model.
        return new TierExpandDataModelTree(fullModel, criteria.getBIDimensions().size());
    }
}
