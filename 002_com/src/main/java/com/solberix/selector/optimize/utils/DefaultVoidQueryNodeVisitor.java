/*
 * Adapts the value-returning QueryNodeVisitor to side-effect-only work. Each of the ten visit
 * methods calls the matching abstract voidVisit overload and then returns null as its Void result.
 * A subclass writes plain void methods, one per node kind. Callers dispatching through the
 * interface get null back and should ignore it. All ten voidVisit overloads are abstract, so a
 * subclass must handle every node kind, with no fallback.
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

public abstract class DefaultVoidQueryNodeVisitor implements QueryNodeVisitor<Void> {

    /**
     * The static type of the node argument chooses the overload, so each visit method below
     * reaches only the voidVisit for its own kind.
     */
    public abstract void voidVisit(QueryFilter node);

    public abstract void voidVisit(QueryProject node);

    public abstract void voidVisit(QueryGroup node);

    public abstract void voidVisit(QuerySort node);

    public abstract void voidVisit(QueryLimit node);

    public abstract void voidVisit(QuerySqlTable node);

    public abstract void voidVisit(QueryTable node);

    public abstract void voidVisit(QueryJoin node);

    public abstract void voidVisit(QueryUnion node);

    public abstract void voidVisit(QueryCTE node);


    @Override
    public Void visit(QueryFilter node) {
        voidVisit(node);
        // Null is the only value a Void return can carry; it marks completion, not a result.
        return null;
    }

    @Override
    public Void visit(QueryProject node) {
        voidVisit(node);
        return null;
    }

    @Override
    public Void visit(QueryGroup node) {
        voidVisit(node);
        return null;
    }

    @Override
    public Void visit(QuerySort node) {
        voidVisit(node);
        return null;
    }

    @Override
    public Void visit(QueryLimit node) {
        voidVisit(node);
        return null;
    }

    @Override
    public Void visit(QuerySqlTable node) {
        voidVisit(node);
        return null;
    }

    @Override
    public Void visit(QueryTable node) {
        voidVisit(node);
        return null;
    }

    @Override
    public Void visit(QueryJoin node) {
        voidVisit(node);
        return null;
    }

    @Override
    public Void visit(QueryUnion node) {
        voidVisit(node);
        return null;
    }

    @Override
    public Void visit(QueryCTE node) {
        voidVisit(node);
        return null;
    }
}
