/*
 * Leaf node wrapping an AbstractSqlEntity; it inherits the empty input list and no-op input
 * replacement from QueryNode, so rules see it as having no children.
 */
package com.solberix.selector.optimize.relation;

import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.selector.optimize.relation.visitor.QueryNodeVisitor;

public class QuerySqlTable implements QueryNode {
    private AbstractSqlEntity sqlEntity;

    public QuerySqlTable(AbstractSqlEntity sqlEntity) {
        this.sqlEntity=sqlEntity;
    }

    public AbstractSqlEntity getSqlEntity() {
        return sqlEntity;
    }

    @Override
    public <T> T accept(QueryNodeVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
