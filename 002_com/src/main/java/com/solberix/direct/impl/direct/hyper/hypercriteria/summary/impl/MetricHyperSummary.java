/*
 * Summary that applies a function kind to the result of another summary, allowing aggregation over
 * an aggregation. Its result type is copied from the inner summary at construction, so the inner
 * summary must not be null.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaryType;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaryVisitor;
import com.fr.stable.AssistUtils;

public class MetricHyperSummary extends AbstractFunctionHyperSummary {
    /**
     * Any HyperSummary, including another metric summary.
     */
    private HyperSummary summary;

    /**
     * The property falls back to the shared empty one.
     */
    public MetricHyperSummary(HyperSummary summary, HyperSummaryType type) {
        super(type, summary.getType());
        this.summary = summary;
    }

    public MetricHyperSummary(TargetProperty property, HyperSummary summary, HyperSummaryType type) {
        super(property, type, summary.getType());
        this.summary = summary;
    }

    public HyperSummary getSummary() {
        return summary;
    }

    @Override
    public TargetProperty getProperty() {
        return property;
    }

    @Override
    public <T> T accept(HyperSummaryVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // The class check comes first so the cast cannot fail, then the inherited name, property,
        // type and kind, then the inner summary.
        return o instanceof MetricHyperSummary && super.equals(o) && AssistUtils.equals(this.summary, ((MetricHyperSummary) o).summary);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), summary);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
