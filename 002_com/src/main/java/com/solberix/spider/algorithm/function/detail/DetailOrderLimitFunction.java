/*
 * Answers ordered detail queries with a limit by keeping the leading rows in an OrderLimitMaxHeap
 * instead of sorting every row. The first queryLimit rows, or the first matching rows under a
 * where clause, are loaded into one OrderLimitHelper per selected column, and the heap is built
 * over them. Each later row is staged in the helpers with next and compared with the heap root on
 * the order columns; if it compares below the root, it replaces the root. The heap's sorted
 * offsets then select each helper's values for the result columns.
 */
package com.solberix.spider.algorithm.function.detail;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.base.list.IntList;
import com.solberix.spider.algorithm.context.FunctionContext;
import com.solberix.spider.algorithm.context.Order;
import com.solberix.spider.algorithm.context.Restriction;
import com.solberix.spider.algorithm.function.StrategyFunction;
import com.solberix.spider.filter.lazy.SpiderFilter;
import com.solberix.spider.model.ArraySpiderDataModel;
import com.solberix.spider.model.SpiderDataModel;

public class DetailOrderLimitFunction implements StrategyFunction<FunctionContext, SpiderDataModel> {
    @Override
    public SpiderDataModel apply(FunctionContext context) {
        OrderLimitHelper[] helpers = new OrderLimitHelper[context.select().size()];
        for (int i = 0; i < helpers.length; i++) {
            helpers[i] = HelperSelector.selectOrderLimit(context.select().get(i));
        }
        Order order = context.order();
        for (int i = 0; i < order.size(); i++) {
            // orderCol indexes the select list, so every order column must also be a selected
            // column.
            helpers[order.orderCol(i)].setAsc(order.isAsc(i));
        }
        Restriction restriction = context.restriction();
        int rowCount = context.select().get(0).getRowCount();
        int queryLimit = context.limit().getLimit();
        if (context.where() == null) {
            return queryWithoutFilter(context, helpers, order, restriction, rowCount, queryLimit);
        } else {
            return queryWithFilter(context, helpers, order, restriction, rowCount, queryLimit);
        }
    }

    private SpiderDataModel queryWithFilter(FunctionContext context, OrderLimitHelper[] helpers, Order order, Restriction restriction, int rowCount, int queryLimit) {
        SpiderFilter filter = context.where().getFilter();
        // cursor outlives the loop: after the break it is the last row loaded, so the second scan
        // starts at cursor + 1; if the rows run out first, it equals rowCount and the second scan
        // is skipped.
        int addedCount = 0, cursor;
        IntList data = new IntList();
        for (cursor = 0; cursor < rowCount; cursor++) {
            if (filter.match(cursor)) {
                addedCount++;
                // data holds 1, 2, and so on up to the number of loaded rows, one entry per row,
                // and is passed to the heap.
                data.add(addedCount);
                if (addedCount > restriction.rowRestriction()) {
                    restriction.handle();
                }
                for (OrderLimitHelper column : helpers) {
                    column.add(cursor);
                }
            }
            if (addedCount == queryLimit) {
                break;
            }
        }
        OrderLimitMaxHeap heap = new OrderLimitMaxHeap(data, helpers, order);
        // With a limit of 3 and matches at rows 1, 4, 6 and 9, rows 1, 4 and 6 are loaded, the
        // scan resumes at row 7, and row 9 competes with the root.
        for (int i = cursor + 1; i < rowCount; i++) {
            if (filter.match(i)) {
                for (OrderLimitHelper column : helpers) {
                    column.next(i);
                }
                // A tie returns 0 and keeps the current root, so the row already in the heap
                // stays.
                if (compareNextAndRoot(helpers, order) < 0) {
                    for (OrderLimitHelper column : helpers) {
                        column.updateRoot();
                    }
                    heap.updateRoot();
                }
            }
        }
        return getDataModel(context, helpers, heap);
    }

    private SpiderDataModel getDataModel(FunctionContext context, OrderLimitHelper[] helpers, OrderLimitMaxHeap heap) {
        // The offsets from sortResult pick and order each helper's stored values for the result
        // columns.
        int[] offset = heap.sortResult();
        Columnar[] columnars = new Columnar[context.select().size()];
        for (int i = 0; i < helpers.length; i++) {
            columnars[i] = helpers[i].getColumnar( offset);
        }
        return new ArraySpiderDataModel(columnars);
    }

    private SpiderDataModel queryWithoutFilter(FunctionContext context, OrderLimitHelper[] helpers, Order order, Restriction restriction, int rowCount, int queryLimit) {
        int addedCount = 0, cursor;
        IntList data = new IntList();
        for (cursor = 0; cursor < rowCount; cursor++) {
            addedCount++;
            data.add(addedCount);
            if (addedCount > restriction.rowRestriction()) {
                restriction.handle();
            }
            for (OrderLimitHelper column : helpers) {
                column.add(cursor);
            }
            if (addedCount == queryLimit) {
                break;
            }
        }
        OrderLimitMaxHeap heap = new OrderLimitMaxHeap(data, helpers, order);
        for (int i = cursor + 1; i < rowCount; i++) {
            for (OrderLimitHelper column : helpers) {
                column.next(i);
            }
            if (compareNextAndRoot(helpers, order) < 0) {
                for (OrderLimitHelper column : helpers) {
                    column.updateRoot();
                }
                heap.updateRoot();
            }
        }
        return getDataModel(context, helpers, heap);
    }

    /**
     * The comparison is lexicographic in order priority: the first order column with a nonzero
     * comparison decides, so with order (a, b), column b matters only when a ties.
     */
    private int compareNextAndRoot(OrderLimitHelper[] helpers, Order order) {
        int col, result = 0;
        for (int i = 0; i < order.size(); i++) {
            col = order.orderCol(i);
            result = helpers[col].compareWithRoot();
            if (result != 0) {
                return result;
            }
        }
        return result;
    }

    @Override
    public boolean match(FunctionContext functionContext) {
        return functionContext.select() != null && functionContext.group() == null && functionContext.order() != null && functionContext.limit() != null;
    }
}
