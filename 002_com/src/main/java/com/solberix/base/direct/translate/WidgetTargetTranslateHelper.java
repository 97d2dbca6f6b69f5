/*
 * Wraps a detail-level dimension in the aggregate chosen by a summary type, optionally filtered by
 * a condition, then pins that aggregate to the given group dimensions with BaseDimensions.fixed.
 * The shorter overload passes a null condition.
 */
package com.solberix.base.direct.translate;

import com.solberix.base.api.widget.targets.type.WidgetSummaryType;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;

import java.util.List;

public class WidgetTargetTranslateHelper {
    /**
     * Each aggregating case builds the matching BaseDimensions aggregate of the dimension under
     * the condition and wraps it in fixed(groups, ...), so SUM yields fixed(groups, sum(dimension,
     * condition)); a null summaryType throws NullPointerException at the enum switch.
     */
    public static Dimension getFixedAggregateSummaryDimension(Dimension disAggreateDimension, Condition condition, WidgetSummaryType summaryType, List<Dimension> groups) {
        Dimension fixedDimension;
        switch (summaryType) {
            case SUM:
                fixedDimension = BaseDimensions.fixed(groups, BaseDimensions.sum(disAggreateDimension, condition));
                break;
            case AVG:
                fixedDimension = BaseDimensions.fixed(groups, BaseDimensions.avg(disAggreateDimension, condition));
                break;
            case MAX:
                fixedDimension = BaseDimensions.fixed(groups, BaseDimensions.max(disAggreateDimension, condition));
                break;
            case MIN:
                fixedDimension = BaseDimensions.fixed(groups, BaseDimensions.min(disAggreateDimension, condition));
                break;
            case MEDIAN:
                fixedDimension = BaseDimensions.fixed(groups, BaseDimensions.median(disAggreateDimension, condition));
                break;
            case STANDARD_DEVIATION:
                fixedDimension = BaseDimensions.fixed(groups, BaseDimensions.standardDeviation(disAggreateDimension, condition));
                break;
            case VARIANCE:
                fixedDimension = BaseDimensions.fixed(groups, BaseDimensions.variance(disAggreateDimension, condition));
                break;
            case DISTINCT_COUNT:
                fixedDimension = BaseDimensions.fixed(groups, BaseDimensions.distinctCount(disAggreateDimension, condition));
                break;
            case RECORD_COUNT:
                fixedDimension = BaseDimensions.fixed(groups, BaseDimensions.count(disAggreateDimension, condition));
                break;
            case SUM_SQUARE:
                fixedDimension = BaseDimensions.fixed(groups, BaseDimensions.sumSquare(disAggreateDimension, condition));
                break;
            // The percentile cases differ only in the fraction passed: PERCENTILE_5 passes 0.05,
            // PERCENTILE_25 passes 0.25, and so on up to PERCENTILE_95 with 0.95.
            case PERCENTILE_5:
                fixedDimension = BaseDimensions.fixed(groups, BaseDimensions.percentile(disAggreateDimension, condition, 0.05));
                break;
            case PERCENTILE_10:
                fixedDimension = BaseDimensions.fixed(groups, BaseDimensions.percentile(disAggreateDimension, condition, 0.1));
                break;
            case PERCENTILE_25:
                fixedDimension = BaseDimensions.fixed(groups, BaseDimensions.percentile(disAggreateDimension, condition, 0.25));
                break;
            case PERCENTILE_50:
                fixedDimension = BaseDimensions.fixed(groups, BaseDimensions.percentile(disAggreateDimension, condition, 0.5));
                break;
            case PERCENTILE_75:
                fixedDimension = BaseDimensions.fixed(groups, BaseDimensions.percentile(disAggreateDimension, condition, 0.75));
                break;
            case PERCENTILE_90:
                fixedDimension = BaseDimensions.fixed(groups, BaseDimensions.percentile(disAggreateDimension, condition, 0.9));
                break;
            case PERCENTILE_95:
                fixedDimension = BaseDimensions.fixed(groups, BaseDimensions.percentile(disAggreateDimension, condition, 0.95));
                break;
            // No summary returns the input dimension itself: condition and groups are ignored and
            // no fixed wrapper is added.
            case NONE_SUMMARY:
                fixedDimension = disAggreateDimension;
                break;
            // Any summary type without a case here, including ones added to the enum later, throws
            // IllegalArgumentException.
            default:
                throw new IllegalArgumentException("incorrect summary type");
        }
        return fixedDimension;
    }

    /**
     * Unfiltered variant; it passes null as the condition to the full overload.
     */
    public static Dimension getFixedAggregateSummaryDimension(Dimension disAggreateDimension, WidgetSummaryType summaryType, List<Dimension> groups) {
        return getFixedAggregateSummaryDimension(disAggreateDimension, null, summaryType, groups);
    }
}
