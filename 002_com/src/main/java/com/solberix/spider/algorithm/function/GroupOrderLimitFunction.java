/*
 * Match needs a group column and an order, the case every unordered hash function excludes;
 * isReduce treats a context with no where as the reduce stage, which decides whether orderAndLimit
 * skips the offset.
 */
package com.solberix.spider.algorithm.function;

import com.solberix.spider.algorithm.context.FunctionContext;

/**
 * Groups on any group columns and sorts the groups by the query's order, with or without a
 * limit. Used in both stages: the reduce stage is the one without conditions.
 */
public class GroupOrderLimitFunction extends ObjectHashGroupMapFunction {

    @Override
    protected boolean isReduce(FunctionContext context) {
        return context.where() == null;
    }

    @Override
    public boolean match(FunctionContext context) {
        return isGroup(context) && context.order() != null;
    }
}
