/*
 * Picks the tier split strategy for a query: each static list holds the registered processors,
 * filled once in the static block, and each getter returns the first processor whose match accepts
 * the criteria, falling back to an EmptyRowAggTierSplitProcessor.
 */
package com.solberix.direct.impl.direct.hyper.procedure.split.strategy;

import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;

import java.util.ArrayList;
import java.util.List;

public class TierSplitStrategyManager {
    private static List<RowAggTierSplitProcessor> groupRowAggSplitStrategies = new ArrayList<>();
    private static List<RowAggTierSplitProcessor> crossRowAggSplitStrategies = new ArrayList<>();

    static {
        TierSplitStrategyManager.groupRowAggSplitStrategies.add(new GroupRowAggTierSplitProcessor());
        TierSplitStrategyManager.crossRowAggSplitStrategies.add(new CrossTabRowAggTierSplitProcessor());
    }

    public static RowAggTierSplitProcessor getGroupRowAggSplit(HyperCriteria criteria) {
        // When nothing matches, a new EmptyRowAggTierSplitProcessor is returned, so callers always
        // receive a non-null processor.
        return groupRowAggSplitStrategies
                .stream()
                .filter(strategy -> strategy.match(criteria))
                .findFirst()
                .orElse(new EmptyRowAggTierSplitProcessor());
    }

    public static RowAggTierSplitProcessor getCrossRowAggSplit(HyperCriteria criteria) {
        return crossRowAggSplitStrategies
                .stream()
                .filter(strategy -> strategy.match(criteria))
                .findFirst()
                .orElse(new EmptyRowAggTierSplitProcessor());
    }
}
