/*
 * Turns a dimension's sort setting into a plain Order on that dimension's projection, for
 * BaseOrderParser's base ordering. Only common sorts with an ASC or DESC type give an order.
 * Custom and field sorts return null, so the parser drops them.
 */
package com.solberix.base.spider.impl.parser.order;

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

    /**
     * The sort's target id is ignored, and the order always uses the dimension's own projection.
     */
    @Override
    public Order visit(CommonSort sort) {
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
     * ASC and DESC map directly. Any other value, including null, gives null, so no order is made.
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
