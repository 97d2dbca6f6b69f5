/*
 * Pairs an aggregate with an optional period comparison chosen through the factories, which fix
 * the mode and, for year-on-year modes only, a date level. Month-on-month and simple summaries
 * always have a null level, and a simple one also has a null mode, which is what
 * isNeedSummaryCompute tests. getSummaryType derives the output type from the mode.
 */
package com.solberix.impl.operator.group;

import com.solberix.api.criterion.projection.aggregate.AggregateFunctionProjection;
import com.solberix.constant.Type;

import java.io.Serializable;

/**
 * A summary of a group step, with the period comparison computed on it if any.
 */
public class SummaryBean implements Serializable {

    private final AggregateFunctionProjection aggregateFunctionProjection;
    private final SummaryComputeMode summaryComputeMode;
    /**
     * Set only by the year-on-year factories, and a level passed to them may itself be null.
     */
    private final PeriodTimeLevel periodTimeLevel;

    /**
     * Private so that every bean comes from a factory, which keeps mode and level consistent.
     */
    private SummaryBean(AggregateFunctionProjection projection, SummaryComputeMode mode, PeriodTimeLevel level) {
        this.aggregateFunctionProjection = projection;
        this.summaryComputeMode = mode;
        this.periodTimeLevel = level;
    }

    public static SummaryBean createSimple(AggregateFunctionProjection projection) {
        return new SummaryBean(projection, null, null);
    }

    public static SummaryBean createWithYoyValue(AggregateFunctionProjection projection, PeriodTimeLevel level) {
        return new SummaryBean(projection, SummaryComputeMode.YOY_VALUE, level);
    }

    public static SummaryBean createWithYoyRate(AggregateFunctionProjection projection, PeriodTimeLevel level) {
        return new SummaryBean(projection, SummaryComputeMode.YOY_RATE, level);
    }

    public static SummaryBean createWithYoyIncrement(AggregateFunctionProjection projection, PeriodTimeLevel level) {
        return new SummaryBean(projection, SummaryComputeMode.YOY_INCREMENT, level);
    }

    public static SummaryBean createWithMomValue(AggregateFunctionProjection projection) {
        return new SummaryBean(projection, SummaryComputeMode.MOM_VALUE, null);
    }

    public static SummaryBean createWithMomRate(AggregateFunctionProjection projection) {
        return new SummaryBean(projection, SummaryComputeMode.MOM_RATE, null);
    }

    public static SummaryBean createWithMomIncrement(AggregateFunctionProjection projection) {
        return new SummaryBean(projection, SummaryComputeMode.MOM_INCREMENT, null);
    }

    public AggregateFunctionProjection getAggregateFunctionProjection() {
        return aggregateFunctionProjection;
    }

    public SummaryComputeMode getSummaryComputeMode() {
        return summaryComputeMode;
    }

    public PeriodTimeLevel getPeriodTimeLevel() {
        return periodTimeLevel;
    }

    public boolean isNeedSummaryCompute() {
        return summaryComputeMode != null;
    }

    /**
     * The type of the summary's values: a rate is a Double, any other the aggregate's type.
     */
    public Type getSummaryType() {
        // Example: createWithMomRate over an integer sum yields Double, while
        // createWithYoyIncrement over the same sum keeps the aggregate's own type; a simple
        // summary's null mode falls through to the aggregate type.
        if (summaryComputeMode == SummaryComputeMode.YOY_RATE || summaryComputeMode == SummaryComputeMode.MOM_RATE) {
            return Type.Double;
        }
        return aggregateFunctionProjection.getType();
    }
}
