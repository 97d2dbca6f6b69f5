/*
 * Every visit method of this QueryNodeVisitor returns null, for all ten node kinds. A subclass
 * overrides only the kinds it handles and gets null for the rest. A null result therefore means
 * the subclass did not override that node kind.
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

public class NullQueryNodeVisitor<T> implements QueryNodeVisitor<T> {
    @Override
    public T visit(QueryFilter node) {
        // Returning null rather than throwing lets an unexpected node pass silently.
        // UnSupportQueryNodeVisitor does the opposite and throws. When T is Boolean, a caller must
        // check for null before unboxing the result.
        return null;
    }

    @Override
    public T visit(QueryProject node) {
        return null;
    }

    @Override
    public T visit(QueryGroup node) {
        return null;
    }

    @Override
    public T visit(QuerySort node) {
        return null;
    }

    @Override
    public T visit(QueryLimit node) {
        return null;
    }

    @Override
    public T visit(QuerySqlTable node) {
        return null;
    }

    @Override
    public T visit(QueryTable node) {
        return null;
    }

    @Override
    public T visit(QueryJoin node) {
        return null;
    }

    @Override
    public T visit(QueryUnion node) {
        return null;
    }

    @Override
    public T visit(QueryCTE node) {
        return null;
    }
}
