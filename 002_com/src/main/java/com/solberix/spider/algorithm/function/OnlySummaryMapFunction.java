/*
 * Treats the whole input as one group: isSingleGroup makes the base class create one SummarySet up
 * front and feed every row into it, so key and compareKey only fill the contract. Match requires a
 * group with no group columns, so while it holds, the group-column loop never runs and
 * groupColumnar's exception is not reached.
 */
package com.solberix.spider.algorithm.function;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.algorithm.context.FunctionContext;

import java.util.List;

/**
 * Summaries without group columns: one row holding every summary over all rows.
 */
public class OnlySummaryMapFunction extends AbstractHashGroupFunction<Boolean> {

    public OnlySummaryMapFunction() {
        this(false);
    }

    protected OnlySummaryMapFunction(boolean reduce) {
        super(reduce);
    }

    @Override
    protected boolean isSingleGroup() {
        return true;
    }

    @Override
    protected Boolean key(ColReadService[] groupServices, int row) {
        return Boolean.TRUE;
    }

    @Override
    protected Columnar groupColumnar(ColReadService[] groupServices, List<Boolean> keys, int index) {
        throw new IllegalStateException("no group column in a summary-only query");
    }

    @Override
    protected int compareKey(Boolean k1, Boolean k2, int index) {
        return 0;
    }

    @Override
    public boolean match(FunctionContext context) {
        return context.select() != null && context.group() != null && context.group().groupSize() == 0;
    }
}
