/*
 * Mutable fluent builder for DefaultFunctionContext: each with-method stores one part and returns
 * the same builder, and build hands the current parts to a new context.
 */
package com.solberix.spider.algorithm.context;

public final class DefaultFunctionContextBuilder {
    private Select select;
    private Where where;
    private Group group;
    private Order order;
    private Limit limit;
    private Restriction restriction;

    public DefaultFunctionContextBuilder withSelect(Select select) {
        this.select = select;
        return this;
    }

    public DefaultFunctionContextBuilder withWhere(Where where) {
        this.where = where;
        return this;
    }

    public DefaultFunctionContextBuilder withGroup(Group group) {
        this.group = group;
        return this;
    }

    public DefaultFunctionContextBuilder withOrder(Order order) {
        this.order = order;
        return this;
    }

    public DefaultFunctionContextBuilder withLimit(Limit limit) {
        this.limit = limit;
        return this;
    }

    public DefaultFunctionContextBuilder withRestriction(Restriction restriction) {
        this.restriction = restriction;
        return this;
    }

    /**
     * A part that was never set is passed as null. Calling build twice gives two contexts that
     * share the same parts but each get their own MemoryController.
     */
    public DefaultFunctionContext build() {
        return new DefaultFunctionContext(select, where, group, order, limit, restriction);
    }
}
