/*
 * Keys each row by an ObjectGroupKey built from the detail values of every group column, and
 * compares keys position by position through compareObjects. All selected keys go to
 * GroupFunctionUtils together with the column index to build each output group column. isGroup,
 * shared with the limit and order variants, requires only one or more group columns.
 */
package com.solberix.spider.algorithm.function;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.algorithm.context.FunctionContext;

import java.util.List;

/**
 * Groups on any group columns by the row's values; no order or limit.
 */
public class ObjectHashGroupMapFunction extends AbstractHashGroupFunction<ObjectGroupKey> {

    public ObjectHashGroupMapFunction() {
        this(false);
    }

    protected ObjectHashGroupMapFunction(boolean reduce) {
        super(reduce);
    }

    @Override
    protected ObjectGroupKey key(ColReadService[] groupServices, int row) {
        // A new array for each row, owned by its key, which hashes it once.
        Object[] values = new Object[groupServices.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = groupServices[i].getDetailValue(row);
        }
        return new ObjectGroupKey(values);
    }

    @Override
    protected Columnar groupColumnar(ColReadService[] groupServices, List<ObjectGroupKey> keys, int index) {
        return GroupFunctionUtils.getGroupColumnar(groupServices, keys.toArray(new ObjectGroupKey[0]), index);
    }

    @Override
    protected int compareKey(ObjectGroupKey k1, ObjectGroupKey k2, int index) {
        return compareObjects(k1.get(index), k2.get(index));
    }

    @Override
    public boolean match(FunctionContext context) {
        // No order and no limit; the limit and order variants cover the other cases.
        return isGroup(context) && context.order() == null && context.limit() == null;
    }

    static boolean isGroup(FunctionContext context) {
        return context.select() != null && context.group() != null && context.group().groupSize() > 0;
    }
}
