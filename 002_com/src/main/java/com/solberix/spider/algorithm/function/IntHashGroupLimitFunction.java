/*
 * Match excludes an order and needs a limit, the case IntHashGroupMapFunction leaves out; a
 * context with no where counts as the reduce stage, the only stage that applies an unordered
 * limit.
 */
package com.solberix.spider.algorithm.function;

import com.solberix.spider.algorithm.context.FunctionContext;

/**
 * Groups on one dictionary column with a limit and no order. Used in both stages: the reduce
 * stage is the one without conditions.
 */
public class IntHashGroupLimitFunction extends IntHashGroupMapFunction {

    @Override
    protected boolean isReduce(FunctionContext context) {
        return context.where() == null;
    }

    @Override
    public boolean match(FunctionContext context) {
        return isSingleDicGroup(context) && context.order() == null && context.limit() != null;
    }
}
