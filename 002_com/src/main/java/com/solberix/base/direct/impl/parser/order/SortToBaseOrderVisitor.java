/*
 * Maps a dimension's sort to a plain Order on the dimension's own projection for BaseOrderParser.
 * Only a CommonSort of type ASC or DESC yields an order; CustomSort and FieldSort always return
 * null, so those sorts are dropped.
 */
package com.solberix.base.direct.impl.parser.order;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.order.OrderType;
import com.solberix.base.api.widget.sort.CommonSort;
import com.solberix.base.api.widget.sort.CustomSort;
import com.solberix.base.api.widget.sort.DimensionSortVisitor;
import com.solberix.base.api.widget.sort.FieldSort;
import com.solberix.base.api.widget.sort.type.WidgetSortType;

public class SortToBaseOrderVisitor implements DimensionSortVisitor<Order> {
    private BIDimension biDimension;

    public SortToBaseOrderVisitor(BIDimension biDimension) {
        this.biDimension = biDimension;
    }

    @Override
    public Order visit(CommonSort sort) {
        // The sort's target id is not consulted; the order is always on the dimension's
        // projection.
        OrderType orderType = getOrderType(sort.getSortType());
        if (orderType != null) {
            return BaseRestrictions.orderBy(biDimension.getProjection(), orderType);
        }
        return null;
    }

    @Override
    public Order visit(CustomSort sort) {
        return null;
    }

    @Override
    public Order visit(FieldSort sort) {
        return null;
    }

    /**
     * Any sort type other than DESC or ASC maps to null, so the caller adds no order.
     */
    private OrderType getOrderType(WidgetSortType sortType) {
        if (WidgetSortType.DESC == sortType) {
            return OrderType.DESC;
        } else if (WidgetSortType.ASC == sortType) {
            return OrderType.ASC;
        }
        return null;
    }
}
