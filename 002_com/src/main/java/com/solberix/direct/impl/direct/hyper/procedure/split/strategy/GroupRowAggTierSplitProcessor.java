/*
 * Splits a grouped, non-cross query into one query per grouping depth and merges the results into
 * a summary tree. singleSplit builds the coarser levels through createDirectCriteria and appends
 * the original criteria as the finest level; operator either returns a lone model directly or
 * hands all models plus the tier-summary positions to TierSplitSummaryTreeCreator.
 */
package com.solberix.direct.impl.direct.hyper.procedure.split.strategy;

import com.solberix.api.model.DataModelTree;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteriaBuilder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.DimensionCondition;
import com.solberix.direct.impl.direct.hyper.procedure.ProcedureHelper;
import com.solberix.direct.impl.direct.hyper.procedure.split.TierSplitProcessorUnit;
import com.solberix.direct.impl.direct.hyper.procedure.split.TierSplitSummaryTreeCreator;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupRowAggTierSplitProcessor extends RowAggTierSplitProcessor<DataModelTree> {

    @Override
    public boolean match(HyperCriteria criteria) {
        return ProcedureHelper.hasAutoTierTarget(criteria);
    }

    @Override
    public DataModelTree operator(TierSplitProcessorUnit<DataModelTree> unit) {
        List<DataModelTree> trees = unit.getModels();
        // With exactly one model there are no tiers to merge, so it is returned as is; a null list
        // falls through to the tree creator.
        if (trees != null && trees.size() == 1) {
            return trees.get(0);
        }
        // Summary positions come from the origin criteria here.
        List<Integer> tierSummaryIndex = getTierSummaryIndex(unit.getOriginCriteria());
        return new TierSplitSummaryTreeCreator(unit, tierSummaryIndex).create();
    }

    @Override
    protected List<HyperCriteria> realSplit(HyperCriteria criteria) {
        return singleSplit(criteria.getDimensions(), criteria);
    }

    /**
     * @param dimensions 从0开始的第i(i=1,2,3...)级汇总, 如group by L,M,N的的情况下
     *                   第0级汇总是根节点, 第1级汇总是group by L, 第2级汇总是 group by L,M, 第3级节点是 group by L,M,N
     */
    public List<HyperCriteria> singleSplit(final List<Dimension> dimensions, final HyperCriteria criteria) {
        List<Dimension> result = new ArrayList<Dimension>();
        List<HyperCriteria> criteriaList = new ArrayList<>();
        criteriaList.add(createDirectCriteria(result, criteria));
        // The loop stops one short of the full list because the finest level is the original
        // criteria itself, appended below; for L,M,N this yields [], [L], [L,M], then the
        // original, size+1 criteria in total. That last entry keeps its measure conditions, unlike
        // the derived levels.
        for (int i = 0; i < dimensions.size() - 1; i++) {
            result.add(dimensions.get(i));
            List<Dimension> temp = CollectionUtils.copy(result);
            criteriaList.add(createDirectCriteria(temp, criteria));
        }
        criteriaList.add(criteria);
        return criteriaList;
    }

    protected HyperCriteria createDirectCriteria(List<Dimension> groups, HyperCriteria criteria) {
        List<Dimension> newGroups = CollectionUtils.copy(groups);
        List<DimensionCondition> dimensionConditions = CollectionUtils.copy(criteria.getDimensionConditions());
        dimensionConditions.addAll(measureToDimensionCondition(criteria));
        return new HyperCriteriaBuilder(criteria)
                .setDimensions(newGroups)
                .setDimensionConditions(dimensionConditions)
                .setMeasureCondition(new ArrayList<>())
                .build();
    }
}
