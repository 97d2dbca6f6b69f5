/*
 * Swaps the summaries referenced by measure orders for their mapped counterparts and leaves orders
 * built only from dimensions as they are. Each visit returns either the same order or a new one
 * built through get, which falls back to the original summary when the map has no entry.
 */
package com.solberix.base.direct.formula.hyper;

import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionCustomHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionGistHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionMeasureHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.HyperOrderVisitor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.MeasureHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;

import java.util.Map;

public class HyperSummaryTranslateOrderVisitor implements HyperOrderVisitor<HyperOrder> {
    /**
     * Lookups depend on the key summaries' equals and hashCode; the map reference is kept as
     * passed in.
     */
    public Map<HyperSummary, HyperSummary> summaryMap;

    public HyperSummaryTranslateOrderVisitor(Map<HyperSummary, HyperSummary> summaryMap) {
        this.summaryMap = summaryMap;
    }

    @Override
    public HyperOrder visit(DimensionGistHyperOrder order) {
        return order;
    }

    @Override
    public HyperOrder visit(DimensionHyperOrder order) {
        return order;
    }

    @Override
    public HyperOrder visit(MeasureHyperOrder order) {
        // The sort type is kept; only the summary is swapped.
        return new MeasureHyperOrder(get(order.getSummary()), order.getType());
    }

    @Override
    public HyperOrder visit(DimensionMeasureHyperOrder order) {
        // The basic part and the sort type are carried over; only the gist summary is looked up.
        return new DimensionMeasureHyperOrder(order.getBasic(), order.getType(), get(order.getGist()));
    }

    @Override
    public HyperOrder visit(DimensionCustomHyperOrder order) {
        return order;
    }

    /**
     * A null value in the map is treated like a missing key, so the input summary is returned
     * unchanged.
     */
    public HyperSummary get(HyperSummary summary) {
        HyperSummary hyperSummary = summaryMap.get(summary);
        if (hyperSummary != null) {
            return hyperSummary;
        }
        return summary;
    }
}
