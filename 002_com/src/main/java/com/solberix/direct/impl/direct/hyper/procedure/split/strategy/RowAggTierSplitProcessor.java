/*
 * Shared base for the row-aggregation tier split strategies: tierSplit passes a query with no
 * dimensions through as a one-entry list and otherwise delegates to the subclass's realSplit. It
 * also supplies the two helpers the subclasses use, one turning measure conditions into dimension
 * conditions and one finding which summaries are tier summaries.
 */
package com.solberix.direct.impl.direct.hyper.procedure.split.strategy;

import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.DimensionCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.impl.BaseDimensionCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.procedure.ProcedureHelper;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public abstract class RowAggTierSplitProcessor<R> implements TierSplitProcessor<HyperCriteria, R> {

    @Override
    public List<HyperCriteria> tierSplit(HyperCriteria criteria) {
        List<HyperCriteria> criteriaList = new ArrayList<>();
        List<Dimension> dimensions = criteria.getDimensions();
        if (CollectionUtils.isEmpty(dimensions)) {
            criteriaList.add(criteria);
            return criteriaList;
        }
        return realSplit(criteria);
    }

    protected abstract List<HyperCriteria> realSplit(HyperCriteria criteria);

    protected List<DimensionCondition> measureToDimensionCondition(HyperCriteria criteria) {
        List<Dimension> dimensions = criteria.getDimensions();
        // Each measure condition becomes a BaseDimensionCondition bound to this criteria's full
        // dimension list, not to the reduced grouping of any tier.
        return criteria.getMeasureConditions().stream()
                .map(measureCondition -> new BaseDimensionCondition(dimensions, measureCondition.getCondition()))
                .collect(Collectors.toList());
    }

    /**
     * 获得汇总所在的index
     */
    protected List<Integer> getTierSummaryIndex(HyperCriteria criteria) {
        List<HyperSummary> summaries = criteria.getSummaries();
        List<Integer> tierSummaryIndex = new ArrayList<>();
        if (summaries == null || summaries.isEmpty()) {
            return new ArrayList<>();
        }
        // The result holds positions within the summaries list in ascending order; if only
        // summaries 1 and 2 of three are tier summaries, it is [1,2].
        for (int i = 0; i < summaries.size(); i++) {
            if (ProcedureHelper.isTierSummary(summaries.get(i))) {
                tierSummaryIndex.add(i);
            }
        }
        return tierSummaryIndex;
    }
}
