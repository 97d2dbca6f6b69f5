/*
 * Funnels the ten query node visit methods into one abstract defaultHandle that takes the
 * QueryNode supertype. A subclass writes one fallback and overrides only the node kinds that need
 * their own logic. No state is kept here, and the value of type T comes entirely from the
 * subclass.
 */
package com.solberix.selector.optimize.utils;

import com.solberix.selector.optimize.relation.QueryCTE;
import com.solberix.selector.optimize.relation.QueryFilter;
import com.solberix.selector.optimize.relation.QueryGroup;
import com.solberix.selector.optimize.relation.QueryJoin;
import com.solberix.selector.optimize.relation.QueryLimit;
import com.solberix.selector.optimize.relation.QueryNode;
import com.solberix.selector.optimize.relation.QueryProject;
import com.solberix.selector.optimize.relation.QuerySort;
import com.solberix.selector.optimize.relation.QuerySqlTable;
import com.solberix.selector.optimize.relation.QueryTable;
import com.solberix.selector.optimize.relation.QueryUnion;
import com.solberix.selector.optimize.relation.visitor.QueryNodeVisitor;

public abstract class DefaultHandleQueryNodeVisitor<T> implements QueryNodeVisitor<T> {

    /**
     * Called with the node from any visit method not overridden; only the QueryNode supertype is
     * visible, so node-specific data needs a cast or an override of the specific visit.
     */
    public abstract T defaultHandle(QueryNode node);

    @Override
    public T visit(QueryFilter node) {
        return defaultHandle(node);
    }

    @Override
    public T visit(QueryProject node) {
        return defaultHandle(node);
    }

    @Override
    public T visit(QueryGroup node) {
        return defaultHandle(node);
    }

    @Override
    public T visit(QuerySort node) {
        return defaultHandle(node);
    }

    @Override
    public T visit(QueryLimit node) {
        return defaultHandle(node);
    }

    @Override
    public T visit(QuerySqlTable node) {
        return defaultHandle(node);
    }

    @Override
    public T visit(QueryTable node) {
        return defaultHandle(node);
    }

    @Override
    public T visit(QueryJoin node) {
        return defaultHandle(node);
    }

    @Override
    public T visit(QueryUnion node) {
        return defaultHandle(node);
    }

    @Override
    public T visit(QueryCTE node) {
        return defaultHandle(node);
    }
}
