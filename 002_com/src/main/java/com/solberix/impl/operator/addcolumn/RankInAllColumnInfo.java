/*
 * Names the field to rank over all rows and the OrderType of the ranking. It reports RANK_IN_ALL,
 * which acceptAddType turns into visitRankInAll, and it has no group fields, unlike
 * RankInGroupColumnInfo.
 */
package com.solberix.impl.operator.addcolumn;

import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.operator.addcolumn.AddColumnType;
import com.solberix.api.operator.addcolumn.ColumnInfo;

/**
 * A column holding the rank of a field's value among all rows.
 */
public class RankInAllColumnInfo implements ColumnInfo {

    private final String field;
    private final OrderType orderType;

    public RankInAllColumnInfo(String field, OrderType orderType) {
        this.field = field;
        this.orderType = orderType;
    }

    public String getField() {
        return field;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    @Override
    public AddColumnType getAddColumnType() {
        return AddColumnType.RANK_IN_ALL;
    }
}
