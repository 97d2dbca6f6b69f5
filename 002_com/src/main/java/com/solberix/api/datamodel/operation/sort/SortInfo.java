/*
 * Indexes run from 0 to getSortSize() - 1, and the column and order type at one index form one
 * key.
 */
package com.solberix.api.datamodel.operation.sort;

import com.solberix.api.criterion.order.OrderType;

/**
 * The sort keys of rows: columns with their direction, most significant first.
 */
public interface SortInfo {

    int getSortSize();

    int getSortColumn(int index);

    OrderType getOrderType(int index);
}
