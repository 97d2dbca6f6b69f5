/*
 * Decides which targets of a criteria run as tiered aggregates. It maps each target to a
 * CriteriaSplitStrategy and treats anything but EmptyCriteriaSplitStrategy as tiered. A target
 * visitor sends basic targets to a projection visitor. Formula and table-calculation targets are
 * tiered when any target they contain is, and metric targets never are. The projection visitor
 * tiers only an aggregate basic function projection whose function matches a
 * DefaultTierTargetFunction constant with isConfig true.
 */
package com.solberix.spider.impl.executor.tier;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.bicriteria.bitargets.basic.BIBasicTargetVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.spider.impl.executor.tier.strategy.CriteriaSplitStrategy;
import com.solberix.spider.impl.executor.tier.strategy.DefaultCriteriaSplitStrategy;
import com.solberix.spider.impl.executor.tier.strategy.EmptyCriteriaSplitStrategy;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public class TierTargetStrategyManager {

    /**
     * Created eagerly when the class loads; the manager has no fields of its own.
     */
    private static TierTargetStrategyManager ourInstance = new TierTargetStrategyManager();

    public static TierTargetStrategyManager getInstance() {
        return ourInstance;
    }

    private TierTargetStrategyManager() {
    }

    /**
     * Returns the positions of tiered targets in criteria.getBITargets(), in ascending order; a
     * null or empty list gives an empty list. Example: for a sum target, a count target whose
     * projection is a DISTINCT_COUNT aggregate, and a formula target with a median parameter on a
     * MEDIAN aggregate, the result is [1, 2].
     */
    public List<Integer> getTierTargetIndex(BICriteria criteria, boolean isSolidifying) {
        List<BITarget> biTargets = criteria.getBITargets();
        List<Integer> tierTargetIndex = new ArrayList<Integer>();
        if (biTargets == null || biTargets.isEmpty()) {
            return new ArrayList<Integer>();
        }
        for (int i = 0; i < biTargets.size(); i++) {
            if (isTierTarget(biTargets.get(i), isSolidifying)) {
                tierTargetIndex.add(i);
            }
        }
        return tierTargetIndex;
    }


    public boolean isTierTarget(BITarget biTarget, boolean isSolidifying) {
        // isSolidifying is passed down so that table-calculation targets can be excluded while
        // solidifying.
        CriteriaSplitStrategy strategyByBITarget = getStrategyByBITarget(biTarget, isSolidifying);
        return !(strategyByBITarget instanceof EmptyCriteriaSplitStrategy);
    }

    private CriteriaSplitStrategy getStrategyByBITarget(final BITarget biTarget, final boolean isSolidifying) {
        return biTarget.accept(new BITargetVisitor<CriteriaSplitStrategy>() {
            @Override
            public CriteriaSplitStrategy visit(BIBasicTarget target) {
                // Sum, average, max and min targets are never tiered, whatever their projection.
                // The other kinds defer to their projection's aggregate function.
                return target.accept(new BIBasicTargetVisitor<CriteriaSplitStrategy>() {

                    @Override
                    public CriteriaSplitStrategy visitSum() {
                        return new EmptyCriteriaSplitStrategy();
                    }

                    @Override
                    public CriteriaSplitStrategy visitAvg() {
                        return new EmptyCriteriaSplitStrategy();
                    }

                    @Override
                    public CriteriaSplitStrategy visitMax() {
                        return new EmptyCriteriaSplitStrategy();
                    }

                    @Override
                    public CriteriaSplitStrategy visitMin() {
                        return new EmptyCriteriaSplitStrategy();
                    }

                    @Override
                    public CriteriaSplitStrategy visitCount() {
                        // A count target is tiered only if its projection's function has an
                        // enabled constant. DISTINCT_COUNT or APPROXIMATE_DISTINCT_COUNT give
                        // DefaultCriteriaSplitStrategy, while plain COUNT finds no constant and
                        // gives Empty.
                        Projection projection = target.getProjection();
                        return getCriteriaSplitStrategy(projection);
                    }

                    @Override
                    public CriteriaSplitStrategy visitVariance() {
                        // VARIANCE maps to TIER_VARIANCE, whose isConfig is false, so this path
                        // yields Empty for that function.
                        Projection projection = target.getProjection();
                        return getCriteriaSplitStrategy(projection);
                    }

                    @Override
                    public CriteriaSplitStrategy visitMedian() {
                        // MEDIAN and PERCENTILE map to constants enabled through isAutoTotal, so
                        // median and percentile targets with those functions are tiered.
                        Projection projection = target.getProjection();
                        return getCriteriaSplitStrategy(projection);
                    }

					@Override
					public CriteriaSplitStrategy visitStandardDeviation() {
						// STANDARD_DEVIATION maps to a disabled constant, so this path yields
						// Empty for it.
						Projection projection = target.getProjection();
                        return getCriteriaSplitStrategy(projection);
					}

					@Override
					public CriteriaSplitStrategy visitSumSquare() {
						// SUM_SQUARE has no DefaultTierTargetFunction constant, so a projection
						// with that function yields Empty.
						Projection projection = target.getProjection();
                        return getCriteriaSplitStrategy(projection);
					}

					@Override
					public CriteriaSplitStrategy visitPercentile() {
						Projection projection = target.getProjection();
                        return getCriteriaSplitStrategy(projection);
					}
                });
            }

            @Override
            public CriteriaSplitStrategy visit(BIFormulaTarget target) {
                // Tiered when any parameter target is tiered; a formula with no parameters is not
                // tiered.
                return getStrategy(target.getParas().values());
            }

            @Override
            public CriteriaSplitStrategy visit(BITableCalSingleTarget target) {
                // While solidifying, table-calculation targets are never tiered. Otherwise a
                // single one is judged by its gist target through this same visitor.
                return isSolidifying ? new EmptyCriteriaSplitStrategy()
                        : target.getGistTarget().accept(this);
            }

            @Override
            public CriteriaSplitStrategy visit(BITableCalMultiTarget target) {
                // When not solidifying, tiered when any listed target is tiered.
                return isSolidifying ? new EmptyCriteriaSplitStrategy() : getStrategy(target.getTargetList());
            }

            @Override
            public CriteriaSplitStrategy visit(BIMetricTarget target) {
                // Metric targets are never tiered.
                return new EmptyCriteriaSplitStrategy();
            }

            private CriteriaSplitStrategy getStrategy(Collection<BITarget> targets) {
                if (CollectionUtils.isEmpty(targets)) {
                    return new EmptyCriteriaSplitStrategy();
                }
                // Each element is visited with this same visitor, so nested formula and
                // table-calculation targets are resolved recursively. anyMatch stops at the first
                // tiered element.
                boolean match = targets.stream()
                        .map((Function<BITarget, CriteriaSplitStrategy>) value -> value.accept(this))
                        .anyMatch(value -> value instanceof DefaultCriteriaSplitStrategy);
                return match ? new DefaultCriteriaSplitStrategy() : new EmptyCriteriaSplitStrategy();
            }
        });
    }


    /**
     * A projection is tiered when its strategy is anything but EmptyCriteriaSplitStrategy.
     */
    public boolean isTierTargetProjection(Projection projection) {
        return !(getCriteriaSplitStrategy(projection) instanceof EmptyCriteriaSplitStrategy);
    }

    private CriteriaSplitStrategy getCriteriaSplitStrategy(Projection projection) {
        return projection.accept(new ProjectionVisitor<CriteriaSplitStrategy>() {

            @Override
            public CriteriaSplitStrategy visit(AggregateBasicFunctionProjection projection) {
                // Looks the function up among the DefaultTierTargetFunction constants and returns
                // that constant's strategy, so the enum's isConfig flags decide the outcome.
                BasicAggregateFunction function = projection.getFunction();
                TierTargetFunction tierTargetFunction = getTierFunction(function);
                if (tierTargetFunction != null) {
                    return tierTargetFunction.getSplitStrategy();
                }
                return new EmptyCriteriaSplitStrategy();
            }

            @Override
            public CriteriaSplitStrategy visit(AggregateFormulaProjection projection) {
                // Every other projection kind, including aggregate formulas, is never tiered.
                return new EmptyCriteriaSplitStrategy();
            }

            @Override
            public CriteriaSplitStrategy visit(DisaggregateBasicFunctionProjection projection) {
                return new EmptyCriteriaSplitStrategy();
            }

            @Override
            public CriteriaSplitStrategy visit(DisaggregateFormulaProjection projection) {
                return new EmptyCriteriaSplitStrategy();
            }

            @Override
            public CriteriaSplitStrategy visit(FieldProjection projection) {
                return new EmptyCriteriaSplitStrategy();
            }

            @Override
            public CriteriaSplitStrategy visit(ConstantProjection projection) {
                return new EmptyCriteriaSplitStrategy();
            }

            @Override
            public CriteriaSplitStrategy visit(CaseWhenProjection projection) {
                return new EmptyCriteriaSplitStrategy();
            }

        });
    }

    private TierTargetFunction getTierFunction(BasicAggregateFunction function) {
        // Linear scan in declaration order, comparing with CompareUtils.isEqual. Returns null for
        // functions with no constant, such as SUM or COUNT.
        DefaultTierTargetFunction[] values = DefaultTierTargetFunction.values();
        for (DefaultTierTargetFunction value : values) {
            if (CompareUtils.isEqual(value.getFunction(), function)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Returns the enabled constants in declaration order. As the flags stand, these are
     * TIER_DISTINCT_COUNT, TIER_MEDIAN, TIER_PERCENTILE and TIER_APPROXIMATE_DISTINCT_COUNT.
     */
    public List<TierTargetFunction> getProcessFunction() {
        DefaultTierTargetFunction[] values = DefaultTierTargetFunction.values();

        List<TierTargetFunction> functions = new ArrayList<TierTargetFunction>();
        for (TierTargetFunction function : values) {
            if (function.isConfig()) {
                functions.add(function);
            }
        }
        return functions;
    }
}
