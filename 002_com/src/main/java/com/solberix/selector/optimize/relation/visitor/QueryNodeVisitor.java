/*
 * Declares one visit overload for each relational query node kind, ten in all, each returning a T.
 * A pass over a query tree picks its behaviour by node kind when a node's accept method calls back
 * the matching overload.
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

public interface QueryNodeVisitor<T> {
    T visit(QueryFilter node);

    T visit(QueryProject node);

    T visit(QueryGroup node);

    T visit(QuerySort node);

    T visit(QueryLimit node);

    T visit(QuerySqlTable node);

    T visit(QueryTable node);

    T visit(QueryJoin node);

    /**
     * These two overloads name their parameter after the node type rather than node; overload
     * choice depends only on the parameter type.
     */
    T visit(QueryUnion queryUnion);

    T visit(QueryCTE queryCTE);
}
