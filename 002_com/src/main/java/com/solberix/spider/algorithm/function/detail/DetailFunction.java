/*
 * Produces plain detail results for queries with a select but no order or group: one DetailHelper
 * per selected column collects values row by row, then each helper yields its column for an
 * ArraySpiderDataModel. Rows come from one of three scans, chosen by whether a limit and a where
 * clause are present. Every scan counts collected rows against the row restriction and
 * periodically lets the MemoryController check the registered helpers' memory.
 */
package com.solberix.spider.algorithm.function.detail;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.base.gvi.GVIFactory;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.base.gvi.RowTraversalAction;
import com.solberix.spider.algorithm.context.FunctionContext;
import com.solberix.spider.algorithm.context.Restriction;
import com.solberix.spider.algorithm.function.AbstractFunctionController;
import com.solberix.spider.algorithm.function.MemoryController;
import com.solberix.spider.filter.lazy.SpiderFilter;
import com.solberix.spider.model.ArraySpiderDataModel;
import com.solberix.spider.model.SpiderDataModel;

public class DetailFunction extends AbstractFunctionController {
    @Override
    public SpiderDataModel safeReleaseApply(FunctionContext context) {
        MemoryController controller = context.memoryController();
        DetailHelper[] helpers = new DetailHelper[context.select().size()];
        for (int i = 0; i < helpers.length; i++) {
            helpers[i] = HelperSelector.selectDetail(context.select().get(i));

        }
        Restriction restriction = context.restriction();
        // The row count comes from the first selected column and is used only by the limited
        // scans.
        int rowCount = context.select().get(0).getRowCount();
        int colCount = helpers.length;
        // Without a limit, rows come from an index traversal; with one, rows are scanned in order
        // so the scan can stop once the limit is reached.
        if (null == context.limit()) {
            queryWithoutLimit(context, helpers, restriction, colCount, controller);
        } else {
            int queryLimit = context.limit().getLimit();
            if (context.where() == null) {
                queryLimitWithoutFilter(helpers, restriction, queryLimit, rowCount, colCount, controller);
            } else {
                queryLimitWithFilter(context, helpers, restriction, queryLimit, rowCount, colCount, controller);
            }
        }
        Columnar[] columnars = new Columnar[colCount];
        controller.register(columnars);
        for (int i = 0; i < colCount; i++) {
            columnars[i] = helpers[i].getColumn();
        }
        return new ArraySpiderDataModel(columnars);
    }

    private void queryLimitWithFilter(FunctionContext context, DetailHelper[] helpers, Restriction restriction, int queryLimit, int rowCount, int colCount, MemoryController controller) {
        SpiderFilter filter = context.where().getFilter();
        int addedSize = 0;
        controller.register(helpers);
        // The scan stops after queryLimit matches; with a limit of 3 and matches at rows 2, 5, 7
        // and 8, rows 2, 5 and 7 are collected and row 8 is never tested.
        for (int row = 0; row < rowCount && addedSize < queryLimit; row++) {
            if (filter.match(row)) {
                for (DetailHelper helper : helpers) {
                    helper.add(row);
                }
                addedSize++;
                if (addedSize > restriction.rowRestriction()) {
                    restriction.handle();
                }
                // The frequency check here is driven by rows scanned (row + 1), not by rows
                // collected.
                controller.checkFrequency(row+1, () -> controller.checkMem(helpers, () -> getClass() + " loop detail row oom"));
            }
            if (addedSize == queryLimit) {
                break;
            }
        }
    }

    private void queryLimitWithoutFilter(DetailHelper[] helpers, Restriction restriction, int queryLimit, int rowCount, int colCount, MemoryController controller) {
        controller.register(helpers);
        // This reads the first min(rowCount, queryLimit) rows; with 50 rows and a limit of 100,
        // all 50 are collected.
        int limit = Math.min(rowCount, queryLimit);
        for (int row = 0; row < limit; row++) {
            for (DetailHelper helper : helpers) {
                helper.add(row);
            }
            if (row + 1 > restriction.rowRestriction()) {
                restriction.handle();
            }
            controller.checkFrequency(row+1, () -> controller.checkMem(helpers, () -> getClass() + " loop detail row oom"));
        }
    }

    private void queryWithoutLimit(FunctionContext context, DetailHelper[] helpers, Restriction restriction, int colCount, MemoryController controller) {
        // Without a where clause a full index over all rows is traversed; otherwise the filter's
        // own index is used.
        GroupValueIndex gvi = context.where() == null ? GVIFactory.createFull(context.select().get(0).getRowCount()) : context.where().getGroupValueIndex();
        controller.register(helpers);
        gvi.traversal(new RowTraversalAction() {
            // The counter is kept on the action because traversal passes only the row; it counts
            // collected rows for the restriction and the memory check.
            int addedSize = 0;
            @Override
            public void actionPerform(int row) {
                for (DetailHelper helper : helpers) {
                    helper.add(row);
                }
                if (++addedSize > restriction.rowRestriction()) {
                    restriction.handle();
                }
                controller.checkFrequency(addedSize, () -> controller.checkMem(helpers, () -> getClass() + " loop detail row oom"));
            }
        });
    }

    @Override
    public boolean match(FunctionContext functionContext) {
        // Any query with an order or a group is rejected here.
        return functionContext.select() != null && functionContext.order() == null && functionContext.group() == null;
    }

    @Override
    protected void release(MemoryController controller) {
        controller.release();
    }
}
