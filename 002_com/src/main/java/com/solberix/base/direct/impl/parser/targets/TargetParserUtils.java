/*
 * Builds BI targets from widget targets and files them in a TargetParserResult as used or not
 * used, going by the widget target's isUsed flag. A disaggregate projection is first wrapped in
 * the aggregate picked by the widget summary type, then paired with a target function that matches
 * that aggregate. A visitor then sorts the aggregate targets. Most aggregate functions pass the
 * prepared target straight through. Average, variance and standard deviation are instead split
 * with SplitProjectionStrategyVisitor, and the split origin is rebuilt as basic or formula
 * targets, re-entering the same visitor for each basic part, so that every part lands in one
 * shared result.
 */
package com.solberix.base.direct.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.basic.BIBasicTargetFunction;
import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.AggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.AggregateProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.type.WidgetMetricType;
import com.solberix.base.api.widget.targets.type.WidgetSummaryType;
import com.solberix.base.direct.formula.FunctionTranslator;
import com.solberix.base.utils.ProjectionTypeParseUtils;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.bicriteria.bitargets.BINoneFunctionTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.property.DefaultTargetProperty;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateNoneFunctionProjection;
import com.solberix.spider.impl.split.projection.SplitProjectionStrategy;
import com.solberix.spider.impl.split.projection.SplitProjectionStrategyVisitor;
import com.solberix.utils.CompareUtils;

import java.util.HashMap;
import java.util.Map;

public class TargetParserUtils {

    /**
     * Each call creates a fresh result that holds only this target, in its used list.
     */
    public static TargetParserResult addUseTargetInResult(BITarget target) {
        return TargetParserResult.create().addUseTarget(target);
    }

    public static TargetParserResult addNotUseTargetInResult(BITarget target) {
        return TargetParserResult.create().addNotUseTarget(target);
    }

    /**
     * The list is chosen by the widget target's isUsed flag. For example, an unused widget target
     * sends biBasicTarget to the not-used list of a new result.
     */
    public static TargetParserResult addUseTargetInResult(Target directTarget, BITarget biBasicTarget) {
        return directTarget.isUsed() ? addUseTargetInResult(biBasicTarget) : addNotUseTargetInResult(biBasicTarget);
    }

    /**
     * Auto targets carry a property with the metric flag set to false; getMetricProperty below
     * differs only by setting it to true.
     */
    public static TargetProperty getAutoProperty() {
        return new DefaultTargetProperty().setMetric(false);
    }

    public static TargetProperty getMetricProperty() {
        return new DefaultTargetProperty().setMetric(true);
    }


    /**
     * Returns null when there is no disaggregate projection. The widget target must be non-null
     * here, because only its summary type is read and passed on.
     */
    public static BIBasicTarget parseCommonTargetFunction(DisaggregateProjection disaggregateProjection, Target directTarget, TargetProperty defaultTargetProperty) {
        if (disaggregateProjection == null) {
            return null;
        }

        WidgetSummaryType summaryType = directTarget.getSummaryType();
        return getAutoBiBasicTarget(disaggregateProjection, defaultTargetProperty, summaryType);
    }

    /**
     * Switching on a null summaryType throws NullPointerException. Each aggregate case builds the
     * aggregate and hands it to getAutoBasicTarget with the same summary type, so the target
     * function chosen there always matches the aggregate built here.
     */
    public static BIBasicTarget getAutoBiBasicTarget(DisaggregateProjection disaggregateProjection, TargetProperty defaultTargetProperty, WidgetSummaryType summaryType) {
        switch (summaryType) {
            case SUM:
                // For SUM, the result type is derived from the field type through
                // ProjectionTypeParseUtils, while MAX and MIN below keep the field's own type
                // unchanged.
                Projection aggregateProjection = BaseProjections.sum(disaggregateProjection, ProjectionTypeParseUtils.getSumTypeByFieldType(disaggregateProjection.getType()));
                return getAutoBasicTarget(aggregateProjection, summaryType, defaultTargetProperty);
            case AVG:
                aggregateProjection = BaseProjections.avg(disaggregateProjection);
                return getAutoBasicTarget(aggregateProjection, summaryType, defaultTargetProperty);
            case MAX:
                aggregateProjection = BaseProjections.max(disaggregateProjection, disaggregateProjection.getType());
                return getAutoBasicTarget(aggregateProjection, summaryType, defaultTargetProperty);
            case MIN:
                aggregateProjection = BaseProjections.min(disaggregateProjection, disaggregateProjection.getType());
                return getAutoBasicTarget(aggregateProjection, summaryType, defaultTargetProperty);
            case MEDIAN:
                aggregateProjection = BaseProjections.median(disaggregateProjection);
                return getAutoBasicTarget(aggregateProjection, summaryType, defaultTargetProperty);
            case STANDARD_DEVIATION:
                aggregateProjection = BaseProjections.standardDeviation(disaggregateProjection);
                return getAutoBasicTarget(aggregateProjection, summaryType, defaultTargetProperty);
            case VARIANCE:
                aggregateProjection = BaseProjections.variance(disaggregateProjection);
                return getAutoBasicTarget(aggregateProjection, summaryType, defaultTargetProperty);
            case DISTINCT_COUNT:
                aggregateProjection = BaseProjections.distinctCount(disaggregateProjection);
                return getAutoBasicTarget(aggregateProjection, summaryType, defaultTargetProperty);
            case RECORD_COUNT:
                aggregateProjection = BaseProjections.count(disaggregateProjection);
                return getAutoBasicTarget(aggregateProjection, summaryType, defaultTargetProperty);
            case SUM_SQUARE:
                aggregateProjection = BaseProjections.sumSquare(disaggregateProjection);
                return getAutoBasicTarget(aggregateProjection, summaryType, defaultTargetProperty);
            // Each percentile case passes its fraction to the projection, for example
            // PERCENTILE_25 passes 0.25. The target function later drops this fraction, so the
            // projection alone carries it.
            case PERCENTILE_5:
                aggregateProjection = BaseProjections.percentile(disaggregateProjection, 0.05);
                return getAutoBasicTarget(aggregateProjection, summaryType, defaultTargetProperty);
            case PERCENTILE_10:
                aggregateProjection = BaseProjections.percentile(disaggregateProjection, 0.1);
                return getAutoBasicTarget(aggregateProjection, summaryType, defaultTargetProperty);
            case PERCENTILE_25:
                aggregateProjection = BaseProjections.percentile(disaggregateProjection, 0.25);
                return getAutoBasicTarget(aggregateProjection, summaryType, defaultTargetProperty);
            case PERCENTILE_50:
                aggregateProjection = BaseProjections.percentile(disaggregateProjection, 0.5);
                return getAutoBasicTarget(aggregateProjection, summaryType, defaultTargetProperty);
            case PERCENTILE_75:
                aggregateProjection = BaseProjections.percentile(disaggregateProjection, 0.75);
                return getAutoBasicTarget(aggregateProjection, summaryType, defaultTargetProperty);
            case PERCENTILE_90:
                aggregateProjection = BaseProjections.percentile(disaggregateProjection, 0.9);
                return getAutoBasicTarget(aggregateProjection, summaryType, defaultTargetProperty);
            case PERCENTILE_95:
                aggregateProjection = BaseProjections.percentile(disaggregateProjection, 0.95);
                return getAutoBasicTarget(aggregateProjection, summaryType, defaultTargetProperty);
            // NONE_SUMMARY applies no aggregate function: it wraps the projection while keeping
            // its type and alias, and returns without calling getAutoBasicTarget or using the
            // supplied property.
            case NONE_SUMMARY:
                return BINoneFunctionTarget.create(AggregateNoneFunctionProjection.create(disaggregateProjection, disaggregateProjection.getType(), disaggregateProjection.getAlias()));
            // Reached for any summary type constant not listed above.
            default:
                throw new IllegalArgumentException("incorrect summary type");
        }
    }

    /**
     * A NONE_SUMMARY projection is used as it is, with no target function or property. Every other
     * summary type goes through metric type AUTO, so that the function follows the summary type.
     */
    public static BIBasicTarget getAutoBasicTarget(Projection aggregateProjection, WidgetSummaryType summaryType, TargetProperty defaultTargetProperty) {
        if (CompareUtils.isEqual(summaryType, WidgetSummaryType.NONE_SUMMARY)){
            return BINoneFunctionTarget.create(aggregateProjection);
        }
        BIBasicTargetFunction function = getBasicTargetFunction(WidgetMetricType.AUTO, summaryType);
        return new BIBasicTarget(aggregateProjection, function, defaultTargetProperty);
    }

    /**
     * Only AUTO looks at summaryType. Every explicit metric type maps straight to a function and
     * ignores the summary type, and HIDE maps to SUM. For example, metricType MAX with summaryType
     * AVG still gives MAX.
     */
    public static BIBasicTargetFunction getBasicTargetFunction(WidgetMetricType metricType, WidgetSummaryType summaryType) {
        switch (metricType) {
            case AUTO:
                return getBasicProjectionFunction(summaryType);
            case AVG:
                return BIBasicTargetFunction.AVG;
            case SUM:
                return BIBasicTargetFunction.SUM;
            case MIN:
                return BIBasicTargetFunction.MIN;
            case MAX:
                return BIBasicTargetFunction.MAX;
            case STANDARD_DEVIATION:
                return BIBasicTargetFunction.STANDARD_DEVIATION;
            case VARIANCE:
                return BIBasicTargetFunction.VARIANCE;
            case HIDE:
                return BIBasicTargetFunction.SUM;
            case MEDIAN:
                return BIBasicTargetFunction.MEDIAN;
            default:
                throw new IllegalArgumentException("the metricType : " + metricType + " is incorrect !");
        }
    }

    /**
     * DISTINCT_COUNT and RECORD_COUNT both give COUNT, and all seven percentiles give PERCENTILE.
     * NONE_SUMMARY is not listed and would throw here, which is why getAutoBasicTarget deals with
     * it before calling this method.
     */
    private static BIBasicTargetFunction getBasicProjectionFunction(WidgetSummaryType summaryType) {
        switch (summaryType) {
            case SUM:
                return BIBasicTargetFunction.SUM;
            case AVG:
                return BIBasicTargetFunction.AVG;
            case MAX:
                return BIBasicTargetFunction.MAX;
            case MIN:
                return BIBasicTargetFunction.MIN;
            case MEDIAN:
                return BIBasicTargetFunction.MEDIAN;
            case STANDARD_DEVIATION:
                return BIBasicTargetFunction.STANDARD_DEVIATION;
            case VARIANCE:
                return BIBasicTargetFunction.VARIANCE;
            case DISTINCT_COUNT:
                return BIBasicTargetFunction.COUNT;
            case RECORD_COUNT:
                return BIBasicTargetFunction.COUNT;
            case SUM_SQUARE:
                return BIBasicTargetFunction.SUM_SQUARE;
            case PERCENTILE_5:
            case PERCENTILE_10:
            case PERCENTILE_25:
            case PERCENTILE_50:
            case PERCENTILE_75:
            case PERCENTILE_90:
            case PERCENTILE_95:
                return BIBasicTargetFunction.PERCENTILE;
            default:
                throw new IllegalArgumentException("incorrect summary type " + summaryType);
        }
    }


    /**
     * Returns a visitor that decides where an already built basic target goes in a new result.
     * Which branch runs depends on the kind of aggregate projection it visits and, for basic
     * projections, on the aggregate function.
     */
    public static AggregateProjectionVisitor<TargetParserResult> getAutoAggFormulaFunctionVisitor(BIBasicTarget biBasicTarget, Target directTarget) {
        return new AggregateProjectionVisitor<TargetParserResult>() {
            @Override
            public TargetParserResult visit(AggregateBasicFunctionProjection projection) {
                // A basic projection with no function always goes to the not-used list, whatever
                // the widget target's isUsed flag says.
                if (projection.getFunction() == null) {
                    return addNotUseTargetInResult(biBasicTarget);
                }

                return projection.acceptAggregate(new AggregateFunctionProjectionVisitor<TargetParserResult>() {
                    @Override
                    public TargetParserResult visitSum() {
                        return addUseTargetInResult(directTarget, biBasicTarget);
                    }

                    @Override
                    public TargetParserResult visitMax() {
                        return addUseTargetInResult(directTarget, biBasicTarget);
                    }

                    @Override
                    public TargetParserResult visitMin() {
                        return addUseTargetInResult(directTarget, biBasicTarget);
                    }

                    @Override
                    public TargetParserResult visitCount() {
                        return addUseTargetInResult(directTarget, biBasicTarget);
                    }

                    @Override
                    public TargetParserResult visitDistinctCount() {
                        return addUseTargetInResult(directTarget, biBasicTarget);
                    }

                    // Standard deviation, variance and average are not passed through with
                    // biBasicTarget. The projection is split and rebuilt instead, and
                    // biBasicTarget does not appear in the result.
                    @Override
                    public TargetParserResult visitStandardDeviation() {
                        return translateProjectionToTarget(projection, directTarget);
                    }

                    @Override
                    public TargetParserResult visitMedian() {
                        return addUseTargetInResult(directTarget, biBasicTarget);
                    }

                    @Override
                    public TargetParserResult visitSumSquare() {
                        return addUseTargetInResult(directTarget, biBasicTarget);
                    }

                    @Override
                    public TargetParserResult visitVariance() {
                        return translateProjectionToTarget(projection, directTarget);
                    }

                    @Override
                    public TargetParserResult visitAvg() {
                        return translateProjectionToTarget(projection, directTarget);
                    }

                    @Override
                    public TargetParserResult visitStringAppend() {
                        return addUseTargetInResult(directTarget, biBasicTarget);
                    }

                    // The percentile fraction is ignored here; the prepared target already carries
                    // its projection.
                    @Override
                    public TargetParserResult visitPercentile(double percentile) {
                        return addUseTargetInResult(directTarget, biBasicTarget);
                    }

                    @Override
                    public TargetParserResult visitApproximateDistinctCount() {
                        return addUseTargetInResult(directTarget, biBasicTarget);
                    }
                });
            }

            // Formula projections, like constants below, keep the prepared target and are filed by
            // isUsed.
            @Override
            public TargetParserResult visit(AggregateFormulaProjection projection) {
                return addUseTargetInResult(directTarget, biBasicTarget);
            }

            @Override
            public TargetParserResult visit(ConstantProjection projection) {
                return addUseTargetInResult(directTarget, biBasicTarget);
            }
        };

    }

    /**
     * Splits the aggregate projection and visits only the split origin. Every target built along
     * the way is collected into one result created here, and that result is what the method
     * returns.
     */
    public static TargetParserResult translateProjectionToTarget(AggregateProjection parse, Target directTarget) {
        SplitProjectionStrategy accept = parse.accept(new SplitProjectionStrategyVisitor());
        TargetParserResult targetParserResult = TargetParserResult.create();
        accept.getOrigin().accept(new AggregateProjectionVisitor<BITarget>() {
            @Override
            public BITarget visit(AggregateBasicFunctionProjection projection) {
                // Each basic part becomes its own target, with the function from
                // FunctionTranslator and the auto property. It is then sorted by the auto visitor,
                // which may split it again, and the sub-result is merged into the shared result.
                BIBasicTarget biBasicTarget = new BIBasicTarget(projection, FunctionTranslator.getTargetFunction(projection.getFunction()), TargetParserUtils.getAutoProperty());
                TargetParserResult parserResult = projection.accept(TargetParserUtils.getAutoAggFormulaFunctionVisitor(biBasicTarget, directTarget));
                targetParserResult.addAll(parserResult);
                return biBasicTarget;
            }

            @Override
            public BITarget visit(AggregateFormulaProjection projection) {
                String formula = projection.getFormula();
                Map<String, AggregateProjection> paras = projection.getParas();
                Map<String, BITarget> targetParas = new HashMap<>();
                // Each parameter is visited with this same visitor, so nested formula parameters
                // become nested formula targets, and basic ones become sorted basic targets.
                for (Map.Entry<String, AggregateProjection> entry : paras.entrySet()) {
                    BITarget biTarget = entry.getValue().accept(this);
                    // Call order matters: changeLast(false) runs after each parameter's targets
                    // have been merged and before the next parameter is visited.
                    targetParserResult.changeLast(false);
                    targetParas.put(entry.getKey(), biTarget);
                }
                // The formula target is built only after every parameter is converted. It reuses
                // the formula text and the parameter names of the projection, with the converted
                // targets as values.
                BIFormulaTarget biFormulaTarget = new BIFormulaTarget(formula, targetParas, TargetParserUtils.getAutoProperty());
                // The formula target is filed under used or not used, and is also recorded as the
                // main target of the shared result.
                addInResult(directTarget, biFormulaTarget);
                targetParserResult.addMainTarget(biFormulaTarget);
                return biFormulaTarget;
            }

            // Does the same as addUseTargetInResult(Target, BITarget), except that it writes into
            // the shared result instead of creating a new one.
            private void addInResult(Target directTarget, BIFormulaTarget biFormulaTarget) {
                if (directTarget.isUsed()) {
                    targetParserResult.addUseTarget(biFormulaTarget);
                } else {
                    targetParserResult.addNotUseTarget(biFormulaTarget);
                }
            }

            // A constant origin cannot be rebuilt as a target and throws
            // UnsupportedEngineException.
            @Override
            public BITarget visit(ConstantProjection projection) {
                throw new UnsupportedEngineException();
            }
        });
        // The BITarget returned by visiting the origin is discarded; callers get the built targets
        // only through this result.
        return targetParserResult;
    }
}
