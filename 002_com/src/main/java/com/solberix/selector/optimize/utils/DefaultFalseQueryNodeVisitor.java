/*
 * Answers false for each of the ten query node kinds it implements. A Boolean question asked
 * through QueryNodeVisitor therefore defaults to no. A subclass overrides only the node kinds that
 * should answer true and inherits false for the rest. No state is held, so one instance can serve
 * any number of calls.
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
 * Concrete rather than abstract, so an instance can be used directly wherever every node should
 * count as false.
 */
public class DefaultFalseQueryNodeVisitor implements QueryNodeVisitor<Boolean> {


    @Override
    public Boolean visit(QueryFilter node) {
        return false;
    }

    @Override
    public Boolean visit(QueryProject node) {
        return false;
    }

    @Override
    public Boolean visit(QueryGroup node) {
        return false;
    }

    @Override
    public Boolean visit(QuerySort node) {
        return false;
    }

    @Override
    public Boolean visit(QueryLimit node) {
        return false;
    }

    @Override
    public Boolean visit(QuerySqlTable node) {
        return false;
    }

    @Override
    public Boolean visit(QueryTable node) {
        return false;
    }

    @Override
    public Boolean visit(QueryJoin node) {
        return false;
    }

    @Override
    public Boolean visit(QueryUnion node) {
        return false;
    }

    @Override
    public Boolean visit(QueryCTE node) {
        // CTE nodes answer false as well; a subclass that must look inside a CTE needs its own
        // override here.
        return false;
    }
}
