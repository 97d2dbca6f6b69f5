/*
 * Turns a widget metric into BI targets. A raw (disaggregate) projection and the widget's summary
 * type become an aggregate projection. That projection is wrapped in a BIBasicTarget with a target
 * function and a property, and the target is placed in a TargetParserResult as used or not used.
 * parseCommonTargetFunction reads the summary type from the widget target, getAutoBiBasicTarget
 * picks the aggregation, and getAutoBasicTarget attaches the function chosen through
 * getBasicTargetFunction. The class holds no state and all its methods are static.
 */
package com.solberix.base.spider.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.basic.BIBasicTargetFunction;
import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.type.WidgetMetricType;
import com.solberix.base.api.widget.targets.type.WidgetSummaryType;
import com.solberix.base.utils.ProjectionTypeParseUtils;
import com.solberix.impl.bicriteria.bitargets.BINoneFunctionTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.property.DefaultTargetProperty;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateNoneFunctionProjection;
import com.solberix.utils.CompareUtils;

public class TargetParserUtils {
    /*** common **/

    public static TargetParserResult addUseTargetInResult(BITarget target) {
        // Each call starts a fresh result holding just this one target, so callers that gather
        // several targets must merge the results themselves.
        return TargetParserResult.create().addUseTarget(target);
    }

    public static TargetParserResult addNotUseTargetInResult(BITarget target) {
        return TargetParserResult.create().addNotUseTarget(target);
    }

    /**
     * The widget target's isUsed flag decides the list: true puts the BI target among used
     * targets, false among not-used ones.
     */
    public static TargetParserResult addUseTargetInResult(Target directTarget, BITarget biBasicTarget) {
        return directTarget.isUsed() ?
                addUseTargetInResult(biBasicTarget) :
                addNotUseTargetInResult(biBasicTarget);
    }

    /**
     * The auto and metric properties differ only in the metric flag, false here and true in
     * getMetricProperty.
     */
    public static TargetProperty getAutoProperty() {
        return new DefaultTargetProperty().setMetric(false);
    }

    public static TargetProperty getMetricProperty() {
        return new DefaultTargetProperty().setMetric(true);
    }

    public static BIBasicTarget parseCommonTargetFunction(DisaggregateProjection disaggregateProjection,
                                                          Target directTarget, TargetProperty defaultTargetProperty) {
        // A missing projection yields null instead of a target, so callers must check for null.
        // This return also comes before directTarget is read.
        if (disaggregateProjection == null) {
            return null;
        }
        WidgetSummaryType summaryType = directTarget.getSummaryType();
        return getAutoBiBasicTarget(disaggregateProjection, defaultTargetProperty, summaryType);
    }

    public static BIBasicTarget getAutoBiBasicTarget(DisaggregateProjection disaggregateProjection,
                                                     TargetProperty defaultTargetProperty, WidgetSummaryType summaryType) {
        // Each summary type selects its own aggregate. SUM takes its result type from the field
        // type through ProjectionTypeParseUtils, MAX and MIN keep the field's own type, and the
        // rest pass only the projection. A null summaryType throws NullPointerException at this
        // switch.
        switch (summaryType) {
            case SUM:
                AggregateBasicFunctionProjection sum = BaseProjections.sum(disaggregateProjection, ProjectionTypeParseUtils.getSumTypeByFieldType(disaggregateProjection.getType()));
                return getAutoBasicTarget(sum, summaryType, defaultTargetProperty);
            case AVG:
                AggregateBasicFunctionProjection avg = BaseProjections.avg(disaggregateProjection);
                return getAutoBasicTarget(avg, summaryType, defaultTargetProperty);
            case MAX:
                AggregateBasicFunctionProjection max = BaseProjections.max(disaggregateProjection, disaggregateProjection.getType());
                return getAutoBasicTarget(max, summaryType, defaultTargetProperty);
            case MIN:
                AggregateBasicFunctionProjection min = BaseProjections.min(disaggregateProjection, disaggregateProjection.getType());
                return getAutoBasicTarget(min, summaryType, defaultTargetProperty);
            case MEDIAN:
                AggregateBasicFunctionProjection median = BaseProjections.median(disaggregateProjection);
                return getAutoBasicTarget(median, summaryType, defaultTargetProperty);
            case STANDARD_DEVIATION:
                AggregateBasicFunctionProjection standardDeviation = BaseProjections.standardDeviation(disaggregateProjection);
                return getAutoBasicTarget(standardDeviation, summaryType, defaultTargetProperty);
            case VARIANCE:
                AggregateBasicFunctionProjection variance = BaseProjections.variance(disaggregateProjection);
                return getAutoBasicTarget(variance, summaryType, defaultTargetProperty);
            case DISTINCT_COUNT:
                AggregateBasicFunctionProjection distinctCount = BaseProjections.distinctCount(disaggregateProjection);
                return getAutoBasicTarget(distinctCount, summaryType, defaultTargetProperty);
            case RECORD_COUNT:
                AggregateBasicFunctionProjection count = BaseProjections.count(disaggregateProjection);
                return getAutoBasicTarget(count, summaryType, defaultTargetProperty);
            case SUM_SQUARE:
                AggregateBasicFunctionProjection aggregateBasicFunctionProjection = BaseProjections.sumSquare(disaggregateProjection);
                return getAutoBasicTarget(aggregateBasicFunctionProjection, summaryType, defaultTargetProperty);
            case NONE_SUMMARY:
                // NONE_SUMMARY skips getAutoBasicTarget and builds a no-function projection
                // reusing the field's type and alias. The result gets no target function, and
                // defaultTargetProperty is not applied.
                return BINoneFunctionTarget.create(AggregateNoneFunctionProjection.create(disaggregateProjection, disaggregateProjection.getType(), disaggregateProjection.getAlias()));
            default:
                throw new IllegalArgumentException("incorrect summary type");
        }
    }

    public static BIBasicTarget getAutoBasicTarget(AggregateProjection aggregateProjection, WidgetSummaryType summaryType, TargetProperty defaultTargetProperty) {
        // This check matters when the method is called directly with NONE_SUMMARY, because
        // getAutoTargetFunction has no case for it and would throw.
        if (CompareUtils.isEqual(summaryType, WidgetSummaryType.NONE_SUMMARY)) {
            return BINoneFunctionTarget.create(aggregateProjection);
        }
        // The metric type is fixed to AUTO here, so the function follows the summary type. For
        // example, AVG gives an avg projection paired with BIBasicTargetFunction.AVG.
        BIBasicTargetFunction biTargetFunction = getBasicTargetFunction(WidgetMetricType.AUTO, summaryType);
        BIBasicTarget biBasicTarget = new BIBasicTarget(aggregateProjection, biTargetFunction, defaultTargetProperty);
        // The target takes its display name from the aggregate projection.
        biBasicTarget.setName(aggregateProjection.getName());
        return biBasicTarget;
    }

    public static BIBasicTargetFunction getBasicTargetFunction(WidgetMetricType metricType, WidgetSummaryType summaryType) {
        // Only AUTO looks at summaryType; any explicit metric type ignores it. HIDE gives SUM, the
        // same as SUM itself.
        switch (metricType) {
            case HIDE:
                return BIBasicTargetFunction.SUM;
            case AUTO:
                return getAutoTargetFunction(summaryType);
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
            case MEDIAN:
                return BIBasicTargetFunction.MEDIAN;
            default:
                throw new IllegalArgumentException("the metricType : " + metricType + " is incorrect !");
        }
    }

    private static BIBasicTargetFunction getAutoTargetFunction(WidgetSummaryType summaryType) {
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
            // DISTINCT_COUNT and RECORD_COUNT both give COUNT, so the difference between them
            // lives only in the projection built by getAutoBiBasicTarget. NONE_SUMMARY reaches the
            // default branch and throws.
            case DISTINCT_COUNT:
                return BIBasicTargetFunction.COUNT;
            case RECORD_COUNT:
                return BIBasicTargetFunction.COUNT;
            case SUM_SQUARE:
                return BIBasicTargetFunction.SUM_SQUARE;
            default:
                throw new IllegalArgumentException("incorrect summary type " + summaryType);
        }
    }
}
