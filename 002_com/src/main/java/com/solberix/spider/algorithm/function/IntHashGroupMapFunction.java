/*
 * Keys each row by its dictionary index in the single group column, so grouping compares ints
 * instead of values. The selected keys become an int array that GroupFunctionUtils turns back into
 * the column's values. isSingleDicGroup, shared with the limit variant, requires exactly one group
 * column whose select reader reports hasGroup.
 */
package com.solberix.spider.algorithm.function;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.algorithm.context.FunctionContext;

import java.util.List;

/**
 * Groups on one dictionary column by the row's dictionary index; no order or limit.
 */
public class IntHashGroupMapFunction extends AbstractHashGroupFunction<Integer> {

    public IntHashGroupMapFunction() {
        // The public constructor builds the map stage; subclasses pass true for the reduce stage.
        this(false);
    }

    protected IntHashGroupMapFunction(boolean reduce) {
        super(reduce);
    }

    @Override
    protected Integer key(ColReadService[] groupServices, int row) {
        return groupServices[0].getDicIndexByRow(row);
    }

    @Override
    protected Columnar groupColumnar(ColReadService[] groupServices, List<Integer> keys, int index) {
        int[] dicIndexes = new int[keys.size()];
        for (int i = 0; i < dicIndexes.length; i++) {
            dicIndexes[i] = keys.get(i);
        }
        return GroupFunctionUtils.getGroupColumnar(groupServices[index], dicIndexes);
    }

    /**
     * Dictionary indexes follow the order of the values.
     */
    @Override
    protected int compareKey(Integer k1, Integer k2, int index) {
        return Integer.compare(k1, k2);
    }

    @Override
    public boolean match(FunctionContext context) {
        // No order and no limit; the limit variant takes the other unordered case, and orders go
        // to GroupOrderLimitFunction.
        return isSingleDicGroup(context) && context.order() == null && context.limit() == null;
    }

    static boolean isSingleDicGroup(FunctionContext context) {
        return context.select() != null && context.group() != null
                && context.group().groupSize() == 1
                && context.select().get(context.group().groupCol(0)).hasGroup();
    }
}
