/*
 * Like RankInAllColumnInfo, but adds group field names so ranks are counted within each group. It
 * reports RANK_IN_GROUP and so reaches visitRankInGroup.
 */
package com.solberix.impl.operator.addcolumn;

import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.operator.addcolumn.AddColumnType;
import com.solberix.api.operator.addcolumn.ColumnInfo;

import java.util.List;

/**
 * A column holding the rank of a field's value among the rows of its group.
 */
public class RankInGroupColumnInfo implements ColumnInfo {

    private final String fieldName;
    private final OrderType orderType;
    /**
     * Kept as given with no null check, unlike the sort list of the cumulative infos. A null or
     * empty list is passed on unchanged.
     */
    private final List<String> groupFields;

    public RankInGroupColumnInfo(String fieldName, OrderType orderType, List<String> groupFields) {
        this.fieldName = fieldName;
        this.orderType = orderType;
        this.groupFields = groupFields;
    }

    public String getFieldName() {
        return fieldName;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public List<String> getGroupFields() {
        return groupFields;
    }

    @Override
    public AddColumnType getAddColumnType() {
        return AddColumnType.RANK_IN_GROUP;
    }
}
