/*
 * Immutable holder of one query's parts (select, where, group, order, limit, restriction) as given
 * to the constructor, plus a MemoryController that each context creates for itself. Parts passed
 * as null stay null, and their getters return null.
 */
package com.solberix.spider.algorithm.context;

import com.solberix.spider.algorithm.function.MemoryController;

public class DefaultFunctionContext implements FunctionContext {
    private final Select select;
    private final Where where;
    private final Group group;
    private final Order order;
    private final Limit limit;
    private final Restriction restriction;
    /**
     * Created in the constructor, so each context owns its own controller; it is never supplied by
     * the caller.
     */
    private final MemoryController memoryController;

    public DefaultFunctionContext(Select select, Where where, Group group, Order order, Limit limit, Restriction restriction) {
        this.select = select;
        this.where = where;
        this.group = group;
        this.order = order;
        this.limit = limit;
        this.restriction = restriction;
        this.memoryController = new MemoryController();
    }

    @Override
    public Select select() {
        return select;
    }

    @Override
    public Where where() {
        return where;
    }

    @Override
    public Group group() {
        return group;
    }

    @Override
    public Order order() {
        return order;
    }

    @Override
    public Limit limit() {
        return limit;
    }

    @Override
    public Restriction restriction() {
        return restriction;
    }

    @Override
    public MemoryController memoryController() {
        return memoryController;
    }
}
