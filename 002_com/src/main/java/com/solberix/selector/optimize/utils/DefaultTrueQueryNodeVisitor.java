/*
 * Answers true for each of the ten query node kinds, mirroring the default-false visitor. A
 * Boolean check therefore defaults to yes, and a subclass overrides only the kinds that must
 * answer false. It holds no state and can be instantiated directly.
 */
package com.solberix.selector.optimize.utils;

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
import com.solberix.selector.optimize.relation.visitor.QueryNodeVisitor;

/**
 * Concrete class, so an instance can be passed wherever every node should count as true.
 */
public class DefaultTrueQueryNodeVisitor implements QueryNodeVisitor<Boolean> {


    @Override
    public Boolean visit(QueryFilter node) {
        return true;
    }

    @Override
    public Boolean visit(QueryProject node) {
        return true;
    }

    @Override
    public Boolean visit(QueryGroup node) {
        return true;
    }

    @Override
    public Boolean visit(QuerySort node) {
        return true;
    }

    @Override
    public Boolean visit(QueryLimit node) {
        return true;
    }

    @Override
    public Boolean visit(QuerySqlTable node) {
        return true;
    }

    @Override
    public Boolean visit(QueryTable node) {
        return true;
    }

    @Override
    public Boolean visit(QueryJoin node) {
        // Joins answer true like every other kind; a check that depends on both join inputs must
        // override this.
        return true;
    }

    @Override
    public Boolean visit(QueryUnion node) {
        return true;
    }

    @Override
    public Boolean visit(QueryCTE node) {
        return true;
    }
}
