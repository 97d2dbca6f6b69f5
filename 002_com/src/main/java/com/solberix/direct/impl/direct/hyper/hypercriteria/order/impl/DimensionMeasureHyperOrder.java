/*
 * Sort rule that orders a dimension by a summary, in the given direction. The summary takes part
 * in equality and hashing alongside the base fields.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl;

import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrderType;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.selector.api.projection.Dimension;
import com.fr.stable.AssistUtils;

public class DimensionMeasureHyperOrder extends AbstractHyperOrder {
    private HyperSummary summary;

    public DimensionMeasureHyperOrder(Dimension dimension, HyperOrderType orderType, HyperSummary summary) {
        super(dimension, orderType);
        this.summary = summary;
    }

    /**
     * Despite its name, returns the summary passed to the constructor.
     */
    public HyperSummary getGist() {
        return summary;
    }

    @Override
    public <T> T accept(HyperOrderVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another DimensionMeasureHyperOrder whose dimension, type and summary all
        // match.
        return o instanceof DimensionMeasureHyperOrder && super.equals(o)
                && AssistUtils.equals(this.summary, ((DimensionMeasureHyperOrder) o).summary);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), summary);
    }
}
