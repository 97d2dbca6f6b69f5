/*
 * Static predicates that inspect a criteria's targets, projections, dimensions and conditions to
 * choose how a tiered query is processed. Most checks are visitors: target visitors unwrap a basic
 * target into its projection, and projection visitors answer only for
 * AggregateBasicFunctionProjection, returning false for every other kind. Checks that pair targets
 * with metric targets pass a copy of the target list to isMetric, which removes each matched
 * metric target from that list. Within one check, a metric target can therefore claim at most one
 * basic target. Distinct-count checks also require TIER_DISTINCT_COUNT to be configured.
 */
package com.solberix.spider.impl.executor.tier.utils;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.exception.EngineException;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.HasFormulaProjectionVisitor;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.spider.impl.executor.tier.DefaultTierTargetFunction;
import com.solberix.spider.impl.executor.tier.TierTargetFunction;
import com.solberix.spider.impl.executor.tier.TierTargetStrategyManager;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.List;

public class ProcessorUtils {
    /**
     * At present a memory operation means exactly that tree-filter conditions are present.
     */
    public static boolean hasMemoryOperation(BICriteria criteria) {
        return hasTreeFilter(criteria);
    }

    /**
     * True only when every target passes; an empty target list gives true because of allMatch.
     */
    public static boolean selectDistinctTarget(BICriteria criteria) {
        List<BITarget> biTargets = criteria.getBITargets();
        // Consumed by isMetric, which removes the metric targets it matches.
        List<BITarget> copy = CollectionUtils.copy(biTargets);
        List<BIDimension> biDimensions = criteria.getBIDimensions();
        return biTargets.stream().allMatch(value -> value.accept(new BITargetVisitor<Boolean>() {
            @Override
            public Boolean visit(BIBasicTarget target) {
                Projection projection = target.getProjection();
                // The && chain short-circuits, so isMetric runs, and may remove from copy, only
                // for configured distinct counts, and the select check runs only when no metric
                // target claims this one.
                return projection.accept(getDistinctVisitor(basicProjection -> getDistinctCondition(basicProjection))) && !isMetric(target, copy) && projection.accept(hasSelectVisitor(biDimensions));
            }

            @Override
            public Boolean visit(BIFormulaTarget target) {
                // Formula, table-calc and metric targets never block this check.
                return true;
            }

            @Override
            public Boolean visit(BITableCalSingleTarget target) {
                return true;
            }

            @Override
            public Boolean visit(BITableCalMultiTarget target) {
                return true;
            }

            @Override
            public Boolean visit(BIMetricTarget target) {
                return true;
            }
        }));

    }

    /**
     * Passed as the VisitorCondition for plain distinct-count checks.
     */
    private static boolean getDistinctCondition(AggregateBasicFunctionProjection projection) {
        return isDistinct(projection);
    }

    private static boolean isDistinct(AggregateBasicFunctionProjection projection) {
        // Needs both the DISTINCT_COUNT function and the TIER_DISTINCT_COUNT configuration; either
        // one alone gives false.
        return CompareUtils.isEqual(BasicAggregateFunction.DISTINCT_COUNT, projection.getFunction()) && DefaultTierTargetFunction.TIER_DISTINCT_COUNT.isConfig();
    }

    private static boolean getFormulaDistinctCondition(AggregateBasicFunctionProjection projection) {
        // Narrows isDistinct to counts whose inner projection contains a formula, as judged by
        // HasFormulaProjectionVisitor.
        return isDistinct(projection) && projection.getProjection().accept(new HasFormulaProjectionVisitor());
    }


    /**
     * True only for an aggregate basic function that appears in the manager's process function
     * list.
     */
    private static ProjectionVisitor<Boolean> getTierProjectionVisitor() {
        return new ProjectionVisitor<Boolean>() {
            @Override
            public Boolean visit(AggregateBasicFunctionProjection projection) {
                return isTierTarget(projection.getFunction());
            }

            @Override
            public Boolean visit(AggregateFormulaProjection projection) {
                return false;
            }

            @Override
            public Boolean visit(DisaggregateBasicFunctionProjection projection) {
                return false;
            }

            @Override
            public Boolean visit(DisaggregateFormulaProjection projection) {
                return false;
            }

            @Override
            public Boolean visit(FieldProjection projection) {
                return false;
            }

            @Override
            public Boolean visit(ConstantProjection projection) {
                return false;
            }

            @Override
            public Boolean visit(CaseWhenProjection projection) {
                return false;
            }
        };
    }

    /**
     * True when the aggregate's inner projection is already selected as a dimension.
     */
    private static ProjectionVisitor<Boolean> hasSelectVisitor(List<BIDimension> biDimensions) {
        return new ProjectionVisitor<Boolean>() {
            @Override
            public Boolean visit(AggregateBasicFunctionProjection projection) {
                DisaggregateProjection temp = projection.getProjection();
                return hasSelect(biDimensions, temp);
            }

            @Override
            public Boolean visit(AggregateFormulaProjection projection) {
                return false;
            }

            @Override
            public Boolean visit(DisaggregateBasicFunctionProjection projection) {
                return false;
            }

            @Override
            public Boolean visit(DisaggregateFormulaProjection projection) {
                return false;
            }

            @Override
            public Boolean visit(FieldProjection projection) {
                return false;
            }

            @Override
            public Boolean visit(ConstantProjection projection) {
                return false;
            }

            @Override
            public Boolean visit(CaseWhenProjection projection) {
                return false;
            }
        };
    }


    /**
     * Streams over a copy while removing from selectedTarget, so removal does not disturb
     * iteration. A metric target counts only if it is still in selectedTarget, which stops one
     * metric target matching twice. Example: with copy [T, M(T)], the first isMetric(T, copy)
     * returns true and leaves [T], and a second call returns false. Callers must pass a list they
     * can afford to have changed.
     */
    public static boolean isMetric(BITarget biTarget, List<BITarget> selectedTarget) {
        return CollectionUtils.copy(selectedTarget).stream().anyMatch(value -> {
            boolean isMetric = value.accept(isMetricTarget(biTarget)) && selectedTarget.contains(value);
            if (isMetric) {
                selectedTarget.remove(value);
            }
            return isMetric;
        });
    }

    /**
     * Returns the first metric target that wraps biTarget and throws EngineException, naming the
     * projection alias, when none does.
     */
    public static BIMetricTarget getMetricTarget(BIBasicTarget biTarget, List<BITarget> biTargets) {
        return (BIMetricTarget) biTargets.stream().filter(target -> target.accept(isMetricTarget(biTarget))).findAny().orElseThrow(() -> new EngineException(biTarget.getProjection().getAlias() + " is not Metric ! "));
    }

    /**
     * Matches only a BIMetricTarget whose wrapped target equals biTarget under
     * CompareUtils.isEqual.
     */
    private static BITargetVisitor<Boolean> isMetricTarget(BITarget biTarget) {
        return new BITargetVisitor<Boolean>() {
            @Override
            public Boolean visit(BIBasicTarget target) {
                return false;
            }

            @Override
            public Boolean visit(BIFormulaTarget target) {
                return false;
            }

            @Override
            public Boolean visit(BITableCalSingleTarget target) {
                return false;
            }

            @Override
            public Boolean visit(BITableCalMultiTarget target) {
                return false;
            }

            @Override
            public Boolean visit(BIMetricTarget target) {
                return CompareUtils.isEqual(target.getBiTarget(), biTarget);
            }

        };
    }


    /**
     * Linear search through the manager's process functions, comparing with CompareUtils.isEqual.
     */
    private static boolean isTierTarget(BasicAggregateFunction function) {
        List<TierTargetFunction> processFunction = TierTargetStrategyManager.getInstance().getProcessFunction();
        for (TierTargetFunction temp : processFunction) {
            if (CompareUtils.isEqual(temp.getFunction(), function)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasTreeFilter(BICriteria criteria) {
        // A null condition list and an empty one both count as no tree filter.
        return criteria.getBIConditions() != null && !criteria.getBIConditions().isEmpty();
    }

    public static boolean hasDistinctCal(BICriteria criteria) {
        // Checks the base criteria's projections directly rather than the targets, looking for a
        // configured distinct count over a formula.
        return criteria.getBaseCriteria().getProjections().stream().anyMatch(value -> value.accept(getDistinctVisitor(ProcessorUtils::getFormulaDistinctCondition)));
    }


    private static boolean hasSelect(List<BIDimension> biDimensions, DisaggregateProjection temp) {
        // Dimensions are matched by projection name only.
        return biDimensions.stream().anyMatch(dimension -> CompareUtils.isEqual(dimension.getProjection().getName(), temp.getName()));
    }


    private static boolean hasCustomGroup(BICriteria criteria) {
        // True when custom group info is present, as judged by NullUtils.isNull.
        return !NullUtils.isNull(criteria.getBaseCriteria().getCustomGroupInfo());
    }

    /**
     * True when any target, including one nested in a formula or table calc, holds a configured
     * distinct count and is not claimed by a metric target.
     */
    public static boolean hasAutoDistinctCount(BICriteria criteria) {
        List<BITarget> biTargets = criteria.getBITargets();
        List<BITarget> copy = CollectionUtils.copy(biTargets);
        // isMetric is consulted only after the distinct test succeeds, so copy changes only for
        // distinct targets.
        return biTargets.stream().anyMatch(value -> value.accept(getDistinctTargetVisitor()) && !isMetric(value, copy));
    }

    public static BITargetVisitor<Boolean> getDistinctTargetVisitor() {
        return new BITargetVisitor<Boolean>() {
            @Override
            public Boolean visit(BIBasicTarget target) {
                return target.getProjection().accept(getDistinctVisitor(basicProjection -> getDistinctCondition(basicProjection)));

            }

            @Override
            public Boolean visit(BIFormulaTarget target) {
                // Reuses this same visitor recursively, so nested formula and table-calc targets
                // are searched at any depth.
                return target.getParas().values().stream().anyMatch(value -> value.accept(this));
            }

            @Override
            public Boolean visit(BITableCalSingleTarget target) {
                return target.getGistTarget().accept(this);
            }

            @Override
            public Boolean visit(BITableCalMultiTarget target) {
                // The gist target is checked first, then each target in the list.
                return target.getGistTarget().accept(this) || target.getTargetList().stream().anyMatch(value -> value.accept(this));
            }

            @Override
            public Boolean visit(BIMetricTarget target) {
                // A metric target is never itself a distinct target; its wrapped target is judged
                // separately.
                return false;
            }
        };
    }

    /**
     * The condition decides only for AggregateBasicFunctionProjection; every other projection kind
     * is false.
     */
    private static ProjectionVisitor<Boolean> getDistinctVisitor(VisitorCondition condition) {
        return new ProjectionVisitor<Boolean>() {
            @Override
            public Boolean visit(AggregateBasicFunctionProjection projection) {
                return condition.mach(projection);
            }

            @Override
            public Boolean visit(AggregateFormulaProjection projection) {
                return false;
            }

            @Override
            public Boolean visit(DisaggregateBasicFunctionProjection projection) {
                return false;
            }

            @Override
            public Boolean visit(DisaggregateFormulaProjection projection) {
                return false;
            }

            @Override
            public Boolean visit(FieldProjection projection) {
                return false;
            }

            @Override
            public Boolean visit(ConstantProjection projection) {
                return false;
            }

            @Override
            public Boolean visit(CaseWhenProjection projection) {
                return false;
            }
        };
    }

    /**
     * Lets callers pass the distinct test as a lambda or method reference.
     */
    interface VisitorCondition {
        boolean mach(AggregateBasicFunctionProjection projection);
    }

    /**
     * 查询时未指定分组类型的处理，不能有树过滤
     */
    public static boolean hasAutoTierTarget(BICriteria criteria) {
        List<BITarget> biTargets = criteria.getBITargets();
        List<BITarget> copy = CollectionUtils.copy(biTargets);
        // Needs a tier-function basic target not claimed by a metric target, and no tree filter;
        // the filter test runs last, after the target scan.
        return biTargets.stream().anyMatch(value -> value.accept(getTierTargetVisitor()) && !isMetric(value, copy)) && !hasTreeFilter(criteria);
    }

    /**
     * Only direct basic targets are examined; tier functions nested in formula or table-calc
     * targets are not found, unlike in getDistinctTargetVisitor.
     */
    private static BITargetVisitor<Boolean> getTierTargetVisitor() {
        return new BITargetVisitor<Boolean>() {
            @Override
            public Boolean visit(BIBasicTarget target) {
                Projection projection = target.getProjection();
                return projection.accept(getTierProjectionVisitor());
            }

            @Override
            public Boolean visit(BIFormulaTarget target) {
                return false;
            }

            @Override
            public Boolean visit(BITableCalSingleTarget target) {
                return false;
            }

            @Override
            public Boolean visit(BITableCalMultiTarget target) {
                return false;
            }

            @Override
            public Boolean visit(BIMetricTarget target) {
                return false;
            }
        };
    }

}
