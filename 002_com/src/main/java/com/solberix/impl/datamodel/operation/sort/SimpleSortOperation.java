/*
 * Sorts the caller's array of row indexes in place and leaves the data model unchanged.
 * Arrays.sort on objects is stable, so rows that compare equal keep their incoming order.
 */
package com.solberix.impl.datamodel.operation.sort;

import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.datamodel.operation.sort.SortInfo;
import com.solberix.api.model.DataModel;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts row indexes of a data model by sort keys (stable: equal rows keep their order). NO_ORDER
 * keys are skipped.
 */
public class SimpleSortOperation {

    public void sortWithIndexs(final DataModel dataModel, final SortInfo sortInfo, Integer[] indexes) {
        Arrays.sort(indexes, new Comparator<Integer>() {
            @Override
            public int compare(Integer row1, Integer row2) {
                for (int i = 0; i < sortInfo.getSortSize(); i++) {
                    OrderType type = sortInfo.getOrderType(i);
                    if (type == OrderType.NO_ORDER) {
                        continue;
                    }
                    // Each row is compared through the model's compareValue on the key column. The
                    // first key that differs decides the order.
                    int result = dataModel.compareValue(sortInfo.getSortColumn(i), row1, row2);
                    if (result != 0) {
                        // DESC flips the sign, so a result of 1 becomes -1 and the larger value
                        // sorts first.
                        return type == OrderType.DESC ? -result : result;
                    }
                }
                // Reached when all keys are equal or skipped; the stable sort then keeps the
                // original order.
                return 0;
            }
        });
    }
}
