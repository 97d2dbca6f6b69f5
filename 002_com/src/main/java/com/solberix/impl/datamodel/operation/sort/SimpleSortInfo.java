/*
 * Pairs sort column columns[i] with order orderTypes[i], and keys are read in array order. The
 * arrays are kept by reference.
 */
package com.solberix.impl.datamodel.operation.sort;

import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.datamodel.operation.sort.SortInfo;

public class SimpleSortInfo implements SortInfo {

    private final int[] columns;
    private final OrderType[] orderTypes;

    private SimpleSortInfo(int[] columns, OrderType[] orderTypes) {
        this.columns = columns;
        this.orderTypes = orderTypes;
    }

    public static SimpleSortInfo create(int[] columns, OrderType[] orderTypes) {
        return new SimpleSortInfo(columns, orderTypes);
    }

    @Override
    public int getSortSize() {
        // The size comes from columns alone. If orderTypes is shorter, reading a later key throws
        // ArrayIndexOutOfBoundsException.
        return columns.length;
    }

    @Override
    public int getSortColumn(int index) {
        return columns[index];
    }

    @Override
    public OrderType getOrderType(int index) {
        return orderTypes[index];
    }
}
