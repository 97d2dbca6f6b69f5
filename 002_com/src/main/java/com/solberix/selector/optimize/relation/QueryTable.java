/*
 * Leaf node wrapping an Entity, with no inputs, that dispatches itself to the visitor's overload
 * for this type.
 */
package com.solberix.selector.optimize.relation;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.selector.optimize.relation.visitor.QueryNodeVisitor;

public class QueryTable implements QueryNode {
    private Entity entity;

    public QueryTable(Entity entity) {
        this.entity=entity;
    }

    public Entity getEntity() {
        return entity;
    }

    @Override
    public <T> T accept(QueryNodeVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
