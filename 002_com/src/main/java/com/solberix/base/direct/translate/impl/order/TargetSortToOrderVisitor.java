/*
 * Turns a target's sort setting into a HyperOrder on that target's summary. Only a common sort
 * counts: its target id is resolved through the summary translator, and an order is built only
 * when that summary equals the one the visitor was created with and the sort type is ASC or DESC.
 * Custom and field sorts always give null, so they never order a target.
 */
package com.solberix.base.direct.translate.impl.order;

import com.solberix.base.api.widget.sort.CommonSort;
import com.solberix.base.api.widget.sort.CustomSort;
import com.solberix.base.api.widget.sort.DimensionSortVisitor;
import com.solberix.base.api.widget.sort.FieldSort;
import com.solberix.base.api.widget.sort.type.WidgetSortType;
import com.solberix.base.direct.translate.impl.summay.HyperSummaryTranslator;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrderType;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrders;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;

public class TargetSortToOrderVisitor implements DimensionSortVisitor<HyperOrder> {
    private HyperSummary summary;
    private HyperSummaryTranslator summaryTranslator;

    public TargetSortToOrderVisitor(HyperSummary summary, HyperSummaryTranslator summaryTranslator) {
        this.summary = summary;
        this.summaryTranslator = summaryTranslator;
    }

    @Override
    public HyperOrder visit(CommonSort sort) {
        HyperOrderType orderType = getHyperOrderType(sort.getSortType());
        HyperSummary gistSummary = summaryTranslator.getSummaryById(sort.getTargetId());
        // A sort whose target id points at a different target gives a different summary, so null
        // is returned; when an order is built, the looked-up summary equals the visitor's own.
        if (orderType != null && gistSummary != null && gistSummary.equals(summary)) {
            return HyperOrders.order(gistSummary, orderType);
        }
        return null;
    }

    @Override
    public HyperOrder visit(CustomSort sort) {
        return null;
    }

    @Override
    public HyperOrder visit(FieldSort sort) {
        return null;
    }

    /**
     * Same mapping as in the dimension visitor: ASC and DESC only, with anything else, including
     * null, giving null.
     */
    private HyperOrderType getHyperOrderType(WidgetSortType sortType) {
        if (WidgetSortType.DESC == sortType) {
            return HyperOrderType.DESC;
        }
        if (WidgetSortType.ASC == sortType) {
            return HyperOrderType.ASC;
        }
        return null;
    }
}
