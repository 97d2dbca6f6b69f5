/*
 * Every visit method of this QueryNodeVisitor throws UnsupportedOperationException. A subclass
 * overrides only the node kinds it handles, so any other kind fails at once instead of yielding a
 * value. This is the strict counterpart of NullQueryNodeVisitor.
 */
package com.solberix.selector.optimize.relation.visitor;

import com.solberix.selector.optimize.relation.QueryCTE;
import com.solberix.selector.optimize.relation.QueryFilter;
import com.solberix.selector.optimize.relation.QueryGroup;
import com.solberix.selector.optimize.relation.QueryJoin;
import com.solberix.selector.optimize.relation.QueryLimit;
import com.solberix.selector.optimize.relation.QueryProject;
import com.solberix.selector.optimize.relation.QuerySort;
import com.solberix.selector.optimize.relation.QuerySqlTable;
import com.solberix.selector.optimize.relation.QueryTable;
import com.solberix.selector.optimize.relation.QueryUnion;

/**
 * No method here returns normally, so this class never produces a T itself; results come only from
 * overrides.
 */
public class UnSupportQueryNodeVisitor<T> implements QueryNodeVisitor<T> {
    @Override
    public T visit(QueryFilter node) {
        // The exception carries no message, and every overload throws it the same way, so only the
        // stack trace shows which node kind was reached.
        throw new UnsupportedOperationException();
    }

    @Override
    public T visit(QueryProject node) {
        throw new UnsupportedOperationException();
    }

    @Override
    public T visit(QueryGroup node) {
        throw new UnsupportedOperationException();
    }

    @Override
    public T visit(QuerySort node) {
        throw new UnsupportedOperationException();
    }

    @Override
    public T visit(QueryLimit node) {
        throw new UnsupportedOperationException();
    }

    @Override
    public T visit(QuerySqlTable node) {
        throw new UnsupportedOperationException();
    }

    @Override
    public T visit(QueryTable node) {
        throw new UnsupportedOperationException();
    }

    @Override
    public T visit(QueryJoin node) {
        throw new UnsupportedOperationException();
    }

    @Override
    public T visit(QueryUnion queryUnion) {
        throw new UnsupportedOperationException();
    }

    @Override
    public T visit(QueryCTE queryCTE) {
        throw new UnsupportedOperationException();
    }
}
