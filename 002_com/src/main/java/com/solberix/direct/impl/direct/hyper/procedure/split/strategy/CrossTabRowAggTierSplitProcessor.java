/*
 * Splits one cross-tab query into one query per pairing of row-axis and column-axis tier depth,
 * then stitches the per-tier cross tables back into a single TierCrossTab. realSplit pairs every
 * prefix of the Y dimensions (outer loop) with every prefix of the X dimensions (inner loop), and
 * createDirectCriteria builds each derived query. operator repeats the same split on the big
 * criteria so that position i in that list lines up with model i, and records each position under
 * its (x count, y count) key.
 */
package com.solberix.direct.impl.direct.hyper.procedure.split.strategy;

import com.solberix.api.model.CrossTab;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteriaBuilder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.DimensionCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.AbstractHyperOrder;
import com.solberix.direct.impl.direct.hyper.procedure.ProcedureHelper;
import com.solberix.direct.impl.direct.hyper.procedure.split.TierSplitProcessorUnit;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.spider.impl.bi.model.cross.CrossTierIndex;
import com.solberix.spider.impl.bi.model.cross.TierCrossTab;
import com.solberix.spider.impl.bi.model.cross.summarycache.TierCrossTabContext;
import com.solberix.spider.impl.executor.tier.processor.CrossTierIndexMap;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ListBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CrossTabRowAggTierSplitProcessor extends RowAggTierSplitProcessor<CrossTab> {
    @Override
    public boolean match(HyperCriteria criteria) {
        return ProcedureHelper.hasAutoTierTarget(criteria);
    }

    @Override
    public List<HyperCriteria> realSplit(HyperCriteria criteria) {
        List<Dimension> xDimensions = criteria.getXDimensions();
        List<Dimension> yDimensions = criteria.getYDimensions();
        List<Dimension> resultY = new ArrayList<>();
        List<HyperCriteria> criteriaList = new ArrayList<>();
        // The first batch uses no Y dimensions, so the column grand-total tier comes first; with
        // X=[A,B] and Y=[C] the result is
        // ([],[]),([A],[]),([A,B],[]),([],[C]),([A],[C]),([A,B],[C]), that is (m+1)*(n+1) = 6
        // criteria.
        criteriaList.addAll(singleSplit(new ArrayList<>(), CollectionUtils.copy(resultY), xDimensions, criteria));
        for (Dimension yDimension : yDimensions) {
            resultY.add(yDimension);
            criteriaList.addAll(singleSplit(new ArrayList<>(), CollectionUtils.copy(resultY), xDimensions, criteria));
        }
        return criteriaList;
    }

    public List<HyperCriteria> singleSplit(List<Dimension> xDimensions, List<Dimension> yDimensions, List<Dimension> dimensions, HyperCriteria criteria) {
        List<HyperCriteria> criteriaList = new ArrayList<>();
        criteriaList.add(createDirectCriteria(xDimensions, yDimensions, criteria));
        // Each pass appends the next X dimension and hands over temp, taken right after that
        // append, so the result holds prefixes of length 0 through dimensions.size(), size+1
        // criteria in all; the xDimensions argument itself is appended to in place.
        for (int i = 0; i < dimensions.size(); i++) {
            xDimensions.add(dimensions.get(i));
            List<Dimension> temp = CollectionUtils.copy(xDimensions);
            criteriaList.add(createDirectCriteria(temp, yDimensions, criteria));
        }
        return criteriaList;
    }

    protected HyperCriteria createDirectCriteria(List<Dimension> xDimensions, List<Dimension> yDimensions, HyperCriteria criteria) {
        // Grouping order is Y dimensions first, then X dimensions.
        List<Dimension> newGroups = new ListBuilder().addAll(yDimensions).addAll(xDimensions).build();
        List<Dimension> newXDimensions = CollectionUtils.copy(xDimensions);
        List<Dimension> newYDimensions = CollectionUtils.copy(yDimensions);
        List<DimensionCondition> dimensionConditions = CollectionUtils.copy(criteria.getDimensionConditions());
        // Measure conditions are rewritten as dimension conditions tied to the original criteria's
        // dimensions, and the measure-condition list is then set to empty.
        dimensionConditions.addAll(measureToDimensionCondition(criteria));
        // Only AbstractHyperOrder instances whose basic dimension is among this tier's groups are
        // kept; every other order is dropped.
        List<HyperOrder> newOrders = criteria.getOrders().stream()
                .filter(hyperOrder -> hyperOrder instanceof AbstractHyperOrder && CollectionUtils.contains(newGroups, ((AbstractHyperOrder) hyperOrder).getBasic()))
                .collect(Collectors.toList());
        return new HyperCriteriaBuilder(criteria)
                .setDimensions(newGroups)
                .setXDimensions(newXDimensions)
                .setYDimensions(newYDimensions)
                .setDimensionConditions(dimensionConditions)
                .setMeasureCondition(new ArrayList<>())
                .setOrders(newOrders)
                .build();
    }

    @Override
    public CrossTab operator(TierSplitProcessorUnit<CrossTab> unit) {
        // Position i of this list is paired with position i of unit.getModels(), so the models
        // must come in the order tierSplit returns for the big criteria.
        List<HyperCriteria> criterias = tierSplit(unit.getBigCriteria());
        List<Integer> tierTargetIndex = getTierSummaryIndex(unit.getBigCriteria());
        final CrossTierIndexMap indexes = getCrossTierIndexes(unit.getModels(), criterias);
        return TierCrossTab.create(unit.getFullModel().getXTree(), unit.getFullModel().getYTree(), new TierCrossTabContext().setIndexes(indexes).setTierTargetIndex(tierTargetIndex).setCrossTabs(unit.getModels()));
    }

    private CrossTierIndexMap getCrossTierIndexes(List<CrossTab> crossTabs, List<HyperCriteria> criteriaList) {
        CrossTierIndexMap crossTierIndexMap = new CrossTierIndexMap();
        for (int i = 0; i < crossTabs.size(); i++) {
            // The key is the tier's X and Y dimension counts; in the example above ([A],[C]) sits
            // at position 4 and is stored under (1,1). The loop runs over crossTabs, so
            // criteriaList must be at least as long.
            int xColumn = criteriaList.get(i).getXDimensions().size();
            int yColumn = criteriaList.get(i).getYDimensions().size();
            crossTierIndexMap.add(new CrossTierIndex(xColumn, yColumn), i);
        }
        return crossTierIndexMap;
    }
}
