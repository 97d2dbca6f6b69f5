/*
 * Adds a function kind such as SUM or MEDIAN to the summary base and routes a
 * BasicHyperSummaryVisitor to the callback for that kind. Equality, hashing and string form extend
 * the base ones with this kind. Subclasses supply what is aggregated: a dimension or another
 * summary.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.constant.Type;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.AbstractHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.BasicHyperSummaryVisitor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaryType;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.impl.bicriteria.bitargets.property.EmptyTargetProperty;
import com.fr.stable.AssistUtils;

public abstract class AbstractFunctionHyperSummary extends AbstractHyperSummary {
    /**
     * Which aggregation applies; this is separate from the result Type held by the base.
     */
    private HyperSummaryType hyperSummaryType;

    public AbstractFunctionHyperSummary(TargetProperty property, HyperSummaryType summaryType, Type type) {
        super(property, type);
        this.hyperSummaryType = summaryType;
    }

    /**
     * Uses the shared empty property when the caller gives none.
     */
    public AbstractFunctionHyperSummary(HyperSummaryType summaryType, Type type) {
        super(EmptyTargetProperty.getInstance(), type);
        this.hyperSummaryType = summaryType;
    }


    public HyperSummaryType getHyperSummaryType() {
        return hyperSummaryType;
    }

    /**
     * Maps each function kind to its callback one to one; for example, a MEDIAN summary returns
     * visitor.visitMedian(). A kind with no case here reaches default and throws
     * RuntimeEngineException, so a new enum constant needs its own case.
     */
    public <T> T accept(BasicHyperSummaryVisitor<T> visitor) {
        switch (hyperSummaryType) {
            case SUM:
                return visitor.visitSum();
            case AVG:
                return visitor.visitAvg();
            case MAX:
                return visitor.visitMax();
            case MIN:
                return visitor.visitMin();
            case COUNT:
                return visitor.visitCount();
            case DISTINCT_COUNT:
                return visitor.visitDistinctCount();
            case MEDIAN:
                return visitor.visitMedian();
            case STANDARD_DEVIATION:
                return visitor.visitStandardDeviation();
            case VARIANCE:
                return visitor.visitVariance();
            case SUM_SQUARE:
                return visitor.visitSumSquare();
            case PERCENTILE:
                return visitor.visitPercentile();
            case APPROXIMATE_DISTINCT_COUNT:
                return visitor.visitApproximateDistinctCount();
            default:
                throw new RuntimeEngineException();
        }
    }

    @Override
    public boolean equals(Object o) {
        // The base check already requires an AbstractHyperSummary, and the extra instanceof guards
        // the cast; two summaries are equal only if name, property, result type and kind all
        // match.
        return super.equals(o) && o instanceof AbstractFunctionHyperSummary
                && AssistUtils.equals(this.hyperSummaryType, ((AbstractFunctionHyperSummary) o).hyperSummaryType);
    }

    @Override
    public int hashCode() {
        // Folds the base hash into a new hash together with the kind, matching the fields equals
        // compares.
        return AssistUtils.hashCode(super.hashCode(), hyperSummaryType);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"super\":").append(super.toString());
        sb.append("\"summaryType\":").append(hyperSummaryType);
        sb.append('}');
        return sb.toString();
    }
}
