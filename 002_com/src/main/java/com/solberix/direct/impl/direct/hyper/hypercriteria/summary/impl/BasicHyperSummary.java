/*
 * Summary that applies a function kind to one aggregation dimension; its result type and default
 * name both come from that dimension, which therefore must not be null.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaryType;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaryVisitor;
import com.solberix.selector.impl.projection.AggDimension;
import com.fr.stable.AssistUtils;

import java.util.Objects;

public class BasicHyperSummary extends AbstractFunctionHyperSummary {
    /**
     * Compared in equals and printed under the key measure in toString.
     */
    private AggDimension dimension;

    public BasicHyperSummary(TargetProperty property, AggDimension dimension, HyperSummaryType type) {
        super(property, type, dimension.getType());
        this.dimension = dimension;
    }

    /**
     * The property falls back to the shared empty one.
     */
    public BasicHyperSummary(AggDimension dimension, HyperSummaryType type) {
        super(type, dimension.getType());
        this.dimension = dimension;
    }

    public AggDimension getDimension() {
        return dimension;
    }

    /**
     * Returns the explicit name if setName was called, otherwise the dimension's string form;
     * equals still compares only the stored name.
     */
    @Override
    public String getName() {
        String name = super.getName();
        if (Objects.isNull(name)) {
            return dimension.toString();
        }
        return name;
    }

    @Override
    public TargetProperty getProperty() {
        return property;
    }

    /**
     * Dispatches to visit(BasicHyperSummary), so NoneFunctionHyperSummary instances also reach
     * this overload.
     */
    @Override
    public <T> T accept(HyperSummaryVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Adds the dimension to the inherited name, property, type and kind checks.
        return super.equals(o) && o instanceof BasicHyperSummary
                && AssistUtils.equals(dimension, ((BasicHyperSummary) o).dimension);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), dimension);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"super\":").append(super.toString());
        sb.append("\"measure\":").append(dimension);
        sb.append('}');
        return sb.toString();
    }
}
