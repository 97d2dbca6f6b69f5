/*
 * Sort rule on a summary alone, with no dimension involved. It implements HyperOrder directly
 * rather than extending AbstractHyperOrder, so it keeps its own copy of the type and its own
 * equality.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl;

import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrderType;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.fr.stable.AssistUtils;

public class MeasureHyperOrder implements HyperOrder {
    protected HyperSummary summary;
    protected HyperOrderType orderType;

    public MeasureHyperOrder(HyperSummary summary, HyperOrderType orderType) {
        this.summary = summary;
        this.orderType = orderType;
    }

    /**
     * Returns the summary the rows are ordered by.
     */
    public HyperSummary getSummary() {
        return summary;
    }

    @Override
    public HyperOrderType getType() {
        return orderType;
    }

    @Override
    public <T> T accept(HyperOrderVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Because it does not extend AbstractHyperOrder, it can never equal a dimension-based
        // order. Both summary and type must match.
        return o instanceof MeasureHyperOrder &&
                AssistUtils.equals(this.summary, ((MeasureHyperOrder) o).summary) &&
                AssistUtils.equals(this.orderType, ((MeasureHyperOrder) o).orderType);

    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return AssistUtils.hashCode(summary, orderType);
    }

}
