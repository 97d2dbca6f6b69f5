/*
 * Limit operator for the in-memory engine. init reads the input frame from the supplier once, and
 * doOperate then wraps it in a LimitDataFrame that shows only the requested window of rows. init
 * must run before doOperate, because doOperate reads the stored frame.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.model.DataModel;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.LimitDataFrame;
import com.solberix.spider.impl.fast.info.MemLimitInfo;

import java.util.function.Supplier;

/**
 * Keeps the window of rows the Limit names: at most getLimit() rows after skipping getOffset().
 * The rows are not copied; the result reads through to the input frame.
 */
public class OptimizedLimitOperator extends AbstractOptimizedMemOperator {
    private MemLimitInfo limitInfo;
    private DataFrame dataFrame;

    public OptimizedLimitOperator(Supplier<DataFrame> supplier, MemLimitInfo limitInfo) {
        super(supplier);
        this.limitInfo = limitInfo;
    }

    @Override
    protected DataFrame reConstructSchema(DataModel dataModel) {
        return null;
    }

    @Override
    protected void init() {
        // The supplier is called here and only here; doOperate works on this stored frame.
        dataFrame = supplier.get();
    }

    @Override
    protected DataFrame doOperate() {
        Limit limit = limitInfo.getLimit();
        // No limit keeps every row.
        if (limit == null) {
            return dataFrame;
        }
        // A negative offset is clamped to zero. For example, offset -3 with limit 10 keeps rows 0
        // to 9, the same as offset 0. The limit value is passed through unchanged.
        return new LimitDataFrame(dataFrame, limit.getLimit(), Math.max(limit.getOffset(), 0));
    }
}
